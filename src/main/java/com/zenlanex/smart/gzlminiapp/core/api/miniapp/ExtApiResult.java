/*
 * Represents an extension API outcome that is built only through the static factories. Failures
 * carry an error code and message with null data. Successes carry data, possibly null, with null
 * error fields.
 */
package com.zenlanex.smart.gzlminiapp.core.api.miniapp;

public class ExtApiResult {

    public Object data;
    public boolean isSuccess;
    public String errorCode;
    public String errorMsg;

    private ExtApiResult(boolean isSuccess, Object data, String errorCode, String errorMsg) {
        this.data = data;
        this.isSuccess = isSuccess;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public static ExtApiResult newFailResult(String errorCode, String errorMsg) {
        return new ExtApiResult(false, null, errorCode, errorMsg);
    }

    public static ExtApiResult newSuccessResult(Object data) {
        return new ExtApiResult(true, data, null, null);
    }

    public static ExtApiResult newSuccessResult() {
        return new ExtApiResult(true, null, null, null);
    }

}
