package com.zalretec.lib;

public interface PayResultListener {
    /** The server's word on the order: "payed" once paid. */
    void onPayResult(String errMsg);
}
