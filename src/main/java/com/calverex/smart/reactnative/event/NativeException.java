/*
 * Carries a panel error's message, error code and optional api name, or wraps a Java exception and
 * takes its message. Only the code can change after construction.
 */
package com.calverex.smart.reactnative.event;

/**
 * An error of the panel host: what failed, the code the error page shows, and the API or native
 * exception behind it.
 */
public class NativeException {
    private final String message;
    private String code;
    private final String api;
    private final Exception exception;

    public NativeException(String message) {
        this(message, null, null);
    }

    public NativeException(String message, String code) {
        this(message, code, null);
    }

    public NativeException(String message, String code, String api) {
        this.message = message;
        this.code = code;
        this.api = api;
        this.exception = null;
    }

    /**
     * The exception must not be null, since its message is read here. The code starts as null
     * until setCode is called.
     */
    public NativeException(Exception exception) {
        this.message = exception.getMessage();
        this.api = null;
        this.exception = exception;
    }

    public String getMessage() {
        return message;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Exception getException() {
        return exception;
    }

    @Override
    public String toString() {
        // Example: code 404 and message x with no api gives NativeException{code=404, message=x}.
        return "NativeException{code=" + code + ", message=" + message + (api == null ? "" : ", api=" + api) + "}";
    }
}
