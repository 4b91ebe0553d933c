package com.calverex.smart.optimus.lock.api.callback;

/**
 * The callback that will tell whether the operation succeeds or fails.
 *
 * @param <T> the type of the response object
 */
public interface Callback<T> {

    /**
     * Reports a result carried by the generic type; failures arrive as string code and message
     * rather than an exception.
     */
    void onSuccess(T result);

    void onFailure(String errorCode, String errorMsg);

}
