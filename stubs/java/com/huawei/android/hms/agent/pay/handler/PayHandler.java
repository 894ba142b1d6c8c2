// Stand-in for Huawei's HMS agent: told how a payment ended.
package com.huawei.android.hms.agent.pay.handler;

import com.huawei.hms.support.api.pay.PayResultInfo;

public interface PayHandler {
    void onResult(int rst, PayResultInfo payInfo);
}
