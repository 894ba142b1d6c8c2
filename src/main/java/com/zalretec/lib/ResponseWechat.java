package com.zalretec.lib;

/**
 * The server's answer to a WeChat payment: data is the url of the pay page.
 */
public class ResponseWechat {
    private int code;
    private String msg;
    private String data;

    public String getData() {
        return data;
    }
}
