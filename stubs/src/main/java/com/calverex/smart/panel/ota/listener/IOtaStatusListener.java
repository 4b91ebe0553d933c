// Stand-in for the platform OTA api's status listener (com.calverex.smart.panel.ota.listener.IOtaStatusListener):
// status 2 upgrading, 3 succeeded, 4 failed, 5 waiting for the device to wake, 7 timed out; detail is the
// platform's ThingDevUpgradeStatusBean.
package com.calverex.smart.panel.ota.listener;

public interface IOtaStatusListener {
    void onStatusChanged(int otaStatus, int otaType, String devId, Object detail);
}
