// Stand-in for Huawei's HMS pay API: a payment request.
package com.huawei.hms.support.api.entity.pay;

/**
 * Holds a payment request in public fields; getRequestId returns requestId.
 */
public class PayReq {
    public String productName;
    public String productDesc;
    public String applicationID;
    public String requestId;
    public String amount;
    public String merchantId;
    public String serviceCatalog;
    public String merchantName;
    public int sdkChannel;
    public String currency;
    public String country;
    public String urlVer;
    public String extReserved;
    public String sign;

    public String getRequestId() {
        return requestId;
    }
}
