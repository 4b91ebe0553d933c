/*
 * Per-device controller contract; both visibility flags default to true, and the managers call
 * recycle when they reset.
 */
package com.ps.app.main.lib.utils;

public interface DeviceCtrlInterface {
    void setDeviceStateCallback(DeviceStateCallback stateCallback);

    void autoWork();

    void autoCharge();

    default boolean isShowCtrlBtn() {
        return true;
    }

    default boolean isShowOnlineState() {
        return true;
    }

    void recycle();
}
