// Stand-in for the platform MVP kit's result (com.calverex.smart.android.mvp.bean.Result): a model's answer,
// its data or its error, handed to the presenter in a handler message.
package com.calverex.smart.android.mvp.bean;

public class Result<T> {
    public T obj;
    public String errorCode;
    public String error;

    public Result(T obj) {
        this.obj = obj;
    }

    public Result(String errorCode, String error) {
        this.errorCode = errorCode;
        this.error = error;
    }

    public T getObj() {
        return obj;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getError() {
        return error;
    }
}
