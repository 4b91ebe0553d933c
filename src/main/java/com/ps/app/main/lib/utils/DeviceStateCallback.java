/*
 * Receives device state notices per device id. Only startLoading and stopLoading must be
 * implemented; the two deprecated callbacks and the DeviceStateBean variant default to no-ops.
 */
package com.ps.app.main.lib.utils;

import com.ps.app.main.lib.bean.DeviceStateBean;

public interface DeviceStateCallback {

    @Deprecated
    default void onStatusChanged(String devId, boolean online) {

    }

    @Deprecated
    default void onDeviceStateChange(String devId, String code, String state) {

    }

    void startLoading(String devId);

    void stopLoading(String devId);


    default void onDeviceStateChange(String devId, DeviceStateBean stateBean) {

    }

}
