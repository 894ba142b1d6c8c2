// Stand-in for Huawei's HMS agent: told what an order query found.
package com.huawei.android.hms.agent.pay.handler;

import com.huawei.hms.support.api.pay.OrderResult;

public interface GetOrderHandler {
    void onResult(int rst, OrderResult result);
}
