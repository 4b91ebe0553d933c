package com.calverex.smart.activator.core.kit.listener;

/**
 * The answer of one of the pairing kit's cloud requests: the data, or the cloud's error code and message.
 */
public interface IResultResponse<T> {
    void onSuccess(T data);

    void onError(String code, String error);
}
