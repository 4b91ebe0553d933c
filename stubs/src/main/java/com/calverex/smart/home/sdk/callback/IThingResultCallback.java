// Stand-in for the platform SDK's generic result callback (com.calverex.smart.home.sdk.callback.IThingResultCallback).
package com.calverex.smart.home.sdk.callback;

public interface IThingResultCallback<T> {
    void onSuccess(T result);

    void onError(String errorCode, String errorMessage);
}
