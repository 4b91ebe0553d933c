// Stand-in for the platform SDK's data callback (com.calverex.smart.sdk.api.IThingDataCallback).
package com.calverex.smart.sdk.api;

public interface IThingDataCallback<T> {
    void onSuccess(T result);

    void onError(String errorCode, String errorMessage);
}
