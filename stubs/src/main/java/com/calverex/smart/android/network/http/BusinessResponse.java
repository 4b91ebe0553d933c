// Stand-in for the platform SDK's API response status (com.calverex.smart.android.network.http.BusinessResponse).
package com.calverex.smart.android.network.http;

public class BusinessResponse {
    public String errorCode;
    public String errorMsg;

    /** No error yet. */
    public BusinessResponse() {
    }

    public BusinessResponse(String errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    /** The answer's JSON (set on a synchronous answer). */
    public String result;

    public String getResult() { return result; }
    public boolean isSuccess() { return errorCode == null; }
    public boolean getSuccess() { return isSuccess(); }
    public String getErrorCode() { return errorCode; }
    public String getErrorMsg() { return errorMsg; }
}
