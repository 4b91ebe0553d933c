package com.calverex.smart.camera;

/** A camera job's answer: the result, or the failure's code and message. */
public interface ICameraResultCallback<T> {
    void onSuccess(T result);

    void onError(String errorCode, String errorMessage);
}
