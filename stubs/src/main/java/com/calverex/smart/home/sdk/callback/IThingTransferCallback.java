// Stand-in for the platform's transfer-channel connection callback (com.calverex.smart.home.sdk.callback.IThingTransferCallback).
package com.calverex.smart.home.sdk.callback;

public interface IThingTransferCallback {
    void onConnectSuccess();

    void onConnectError(String code, String error);
}
