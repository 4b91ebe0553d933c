// Stand-in for the platform SDK's result callback (com.calverex.smart.sdk.api.IResultCallback).
package com.calverex.smart.sdk.api;

public interface IResultCallback {
    void onError(String code, String error);

    void onSuccess();
}
