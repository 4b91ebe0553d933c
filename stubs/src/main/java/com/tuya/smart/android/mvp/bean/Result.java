// Stand-in for the old-name MVP kit's result (com.tuya.smart.android.mvp.bean.Result): the new-name Result.
package com.tuya.smart.android.mvp.bean;

public class Result<T> extends com.calverex.smart.android.mvp.bean.Result<T> {
    public Result(T obj) {
        super(obj);
    }

    public Result(String errorCode, String error) {
        super(errorCode, error);
    }
}
