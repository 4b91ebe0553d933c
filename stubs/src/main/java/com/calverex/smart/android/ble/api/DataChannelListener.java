// Stand-in for the platform SDK's BLE data channel answer (com.calverex.smart.android.ble.api.DataChannelListener).
package com.calverex.smart.android.ble.api;

public interface DataChannelListener {
    void onSuccess(String json);

    void onFail(int code, String error);
}
