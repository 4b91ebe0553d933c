/*
 * Defines the fixed catalogue of push-module error codes, each pairing a six-digit code string
 * with a short message that PushExceptionStatHelper forwards when it reports an exception.
 */
package com.calverex.smart.pushcenter.error;

/**
 * Several constants carry identical message text, such as the run of "parse sound exception"
 * entries and the two "Long.parseLong exception" entries, so in a report only the code string
 * tells them apart.
 */
public enum PushErrorCodeEnum {
    ERROR_CODE_110001("110001","decode exception"),
    ERROR_CODE_110002("110002","PushUtil parseMessage exception"),
    ERROR_CODE_110003("110003","JSON Exception"),
    ERROR_CODE_110004("110004","FirebaseInstanceId deleteInstanceId exception"),
    ERROR_CODE_110005("110005","getJsonObject"),
    ERROR_CODE_110006("110006","huaweiPushUtil parseMessage"),
    ERROR_CODE_110007("110007","huawei getToken exception"),
    ERROR_CODE_110008("110008","PushAlarmActivity playMedia exception"),
    ERROR_CODE_110009("110009","parse sound exception"),
    ERROR_CODE_110010("110010","ifMsgExist exception"),
    ERROR_CODE_110011("110011","thingPopWindow.show exception"),
    ERROR_CODE_110012("110012","Long.parseLong exception"),
    ERROR_CODE_110013("110013","Long.parseLong exception"),
    ERROR_CODE_110014("110014","JSON.parseObject exception"),
    ERROR_CODE_110015("110015","parse sound exception"),
    ERROR_CODE_110016("110016","parse sound exception"),
    ERROR_CODE_110017("110017","parse sound exception"),
    ERROR_CODE_110018("110018","parse sound exception"),
    ERROR_CODE_110019("110019","parse sound exception"),
    ERROR_CODE_110020("110020","parse sound exception"),
    ERROR_CODE_110021("110021","parse sound exception"),
    ERROR_CODE_110022("110022","fcm token register failed"),
    ERROR_CODE_110023("110023","fcm token register success, but token is null"),
    ERROR_CODE_110024("110024","xiaomi token register failed"),
    ERROR_CODE_110025("110025","vivo turnon push failed"),
    ERROR_CODE_110026("110026","vivo setAlias failed"),
    ERROR_CODE_110027("110027","oppo turnon push failed");


    /**
     * Runs once per constant during enum class initialisation, storing both values through the
     * public setters.
     */
    PushErrorCodeEnum(String errorCode, String errorMessage) {
        setErrorCode(errorCode);
        setErrorMessage(errorMessage);
    }
    /**
     * Each enum constant is a single shared instance, so a value changed through a setter at
     * runtime is seen by every later reader of that constant in the process.
     */
    private String errorCode;
    private String errorMessage;

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        // Produces text such as ErrorCode{errorCode='110001', errorMessage='decode exception'},
        // labelled ErrorCode rather than with the constant's name.
        return "ErrorCode{" +
                "errorCode='" + errorCode + '\'' +
                ", errorMessage='" + errorMessage + '\'' +
                '}';
    }
}
