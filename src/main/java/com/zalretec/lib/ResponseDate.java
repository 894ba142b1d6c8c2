package com.zalretec.lib;

/**
 * The server's time answer (data, in milliseconds), also the shape of the pay result answer,
 * whose msg is "payed" once paid.
 */
public class ResponseDate {
    private int code;
    private String msg;
    private long data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public long getData() {
        return data;
    }
}
