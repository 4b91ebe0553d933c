// Stand-in for the platform scene SDK's result callback (com.calverex.smart.scene.api.IResultCallback).
package com.calverex.smart.scene.api;

public interface IResultCallback<T> {
    void onSuccess(T result);

    void onError(String errorCode, String errorMessage);
}
