// Stand-in for the platform BLE SDK's answer to a long action (com.calverex.sdk.ble.core.protocol.api.ActionProgressResponse).
package com.calverex.sdk.ble.core.protocol.api;

public interface ActionProgressResponse<T> {
    void onProgress(int progress);

    void onError(int code, String msg);

    void onSuccess(T data);
}
