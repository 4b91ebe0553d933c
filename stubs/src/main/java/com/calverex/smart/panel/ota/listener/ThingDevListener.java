// Stand-in for the platform OTA api's device listener (com.calverex.smart.panel.ota.listener.ThingDevListener):
// a device listener whose events the subclass takes up as it needs; the others are ignored.
package com.calverex.smart.panel.ota.listener;

import com.calverex.smart.sdk.api.IDevListener;

public abstract class ThingDevListener implements IDevListener {
    @Override
    public void onDpUpdate(String devId, String dpStr) {
    }

    @Override
    public void onRemoved(String devId) {
    }

    @Override
    public void onStatusChanged(String devId, boolean online) {
    }

    @Override
    public void onNetworkStatusChanged(String devId, boolean status) {
    }

    @Override
    public void onDevInfoUpdate(String devId) {
    }
}
