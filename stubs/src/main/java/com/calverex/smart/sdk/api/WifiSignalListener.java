// Stand-in for the platform SDK's Wi-Fi signal answer (com.calverex.smart.sdk.api.WifiSignalListener).
package com.calverex.smart.sdk.api;

public interface WifiSignalListener {
    void onSignalValueFind(String signal);

    void onError(String errorCode, String errorMsg);
}
