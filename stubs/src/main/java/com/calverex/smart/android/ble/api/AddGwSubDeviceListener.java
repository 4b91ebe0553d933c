// Stand-in for the platform SDK's add-to-gateway callback (com.calverex.smart.android.ble.api.AddGwSubDeviceListener).
package com.calverex.smart.android.ble.api;

public interface AddGwSubDeviceListener {
    void onAddFail(String gwId, String devId, String error);

    void onAddSuccess(String devId);

    void onError(String code, String error);

    void onFinish();
}
