// Stand-in for Huawei's HMS agent (com.huawei.android.hms.agent.pay), a billing service that is not
// rebuilt: it signs nothing, and no result of the stand-in payment passes checkSign.
package com.huawei.android.hms.agent.pay;

import com.huawei.hms.support.api.entity.pay.OrderRequest;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.pay.OrderResult;
import com.huawei.hms.support.api.pay.PayResultInfo;

public final class PaySignUtil {
    private PaySignUtil() {
    }

    public static String getStringForSign(PayReq request) {
        return "";
    }

    public static String getStringForSign(OrderRequest request) {
        return "";
    }

    public static String rsaSign(String content, String privateKey) {
        return "";
    }

    public static boolean checkSign(PayResultInfo result, String publicKey) {
        return false;
    }

    public static boolean checkSign(OrderResult result, String publicKey) {
        return false;
    }
}
