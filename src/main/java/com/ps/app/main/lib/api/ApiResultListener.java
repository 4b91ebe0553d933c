package com.ps.app.main.lib.api;

/**
 * Outcome of one cloud call, delivered on the main thread by ApiObserver.
 */
public interface ApiResultListener<T> {
    void onSuccess(int code, String msg, T data);

    void onError(int code, String msg);

    default void onFinish() {
    }
}
