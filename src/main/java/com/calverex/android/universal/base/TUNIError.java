/*
 * Holds the plugins' older numbered errors, each pairing a code with its message; the one constant
 * carries 10001.
 */
package com.calverex.android.universal.base;

/**
 * The older error codes of the plugins.
 */
public enum TUNIError {
    REQUIRED_PARAM_MISS(10001, "required parameter missing");

    private final int errorCode;
    private final String errorMsg;

    TUNIError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    /**
     * Returns null for the constant, since no description is kept beside the message.
     */
    public String getDesc() {
        return null;
    }
}
