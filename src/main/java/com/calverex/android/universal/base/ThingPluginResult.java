package com.calverex.android.universal.base;

/**
 * The result handed back to the mini-app: errorCode 0 is success; data is the method's answer.
 */
public class ThingPluginResult<T> {
    public int errorCode;
    public String errorMsg;
    public T data;
    public ExtBean innerError;

    public static class ExtBean {
        public String errorCode;
        public String errorMsg;
    }
}
