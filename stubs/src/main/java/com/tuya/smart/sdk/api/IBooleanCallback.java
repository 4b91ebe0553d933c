// Stand-in for the old-name SDK success/failure callback (com.tuya.smart.sdk.api.IBooleanCallback).
package com.tuya.smart.sdk.api;

public interface IBooleanCallback {
    void onSuccess();

    void onError(String code, String error);
}
