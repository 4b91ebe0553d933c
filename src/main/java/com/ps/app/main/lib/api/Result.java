package com.ps.app.main.lib.api;

/**
 * The app cloud's reply envelope: {"code":0,"msg":"...","data":...}; code 0 is success.
 */
public class Result<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
