// Stand-in for Huawei's HMS agent (com.huawei.android.hms.agent), a billing service that is not
// rebuilt: HMS is never available here, and every payment answers unpaid.
package com.huawei.android.hms.agent;

import android.app.Activity;

import com.huawei.android.hms.agent.common.handler.CheckUpdateHandler;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.pay.handler.GetOrderHandler;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.hms.support.api.entity.pay.OrderRequest;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.pay.OrderResult;

public final class HMSAgent {
    /** The stand-in's answer to a connect or update check: HMS is not there. */
    public static final int NO_HMS = -1000;
    /** The stand-in's answer to a payment: the user did not pay. */
    public static final int PAY_CANCELED = 30000;
    /** The stand-in's answer to an order query: the order is not paid. */
    public static final int ORDER_NOT_PAID = 30099;

    private HMSAgent() {
    }

    public static void connect(Activity activity, ConnectHandler handler) {
        handler.onConnect(NO_HMS);
    }

    public static void checkUpdate(Activity activity, CheckUpdateHandler handler) {
        handler.onResult(NO_HMS);
    }

    public static final class Pay {
        private Pay() {
        }

        public static void pay(PayReq request, PayHandler handler) {
            handler.onResult(PAY_CANCELED, null);
        }

        public static void getOrderDetail(OrderRequest request, GetOrderHandler handler) {
            handler.onResult(ORDER_NOT_PAID, new OrderResult(ORDER_NOT_PAID, request.getRequestId()));
        }
    }
}
