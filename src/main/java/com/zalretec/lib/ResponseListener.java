package com.zalretec.lib;

public interface ResponseListener {
    /** "0" when the more-app switch is off, else "1" and its value. */
    void onParamResultCode(String respCode, String status);

    /** 0 when the usage report was taken, 1 when it failed. */
    void onReportResultCode(int respCode);

    /** The price and original price, each "" where the server has none. */
    void onMoneyResult(String money, String originalPrice);

    /** The newest version code and the force-update switch. */
    void onUpdateParamResult(String version, String forceUpdate);
}
