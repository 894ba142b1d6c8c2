package com.zalretec.lib;

/**
 * The server's usual answer: code "0" on success, else the code and msg of the failure.
 */
public class BaseEntity<T> {
    private String code;
    private String msg;
    private T data;

    public String getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
