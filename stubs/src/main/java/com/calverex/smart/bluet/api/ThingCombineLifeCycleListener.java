// Stand-in for the platform's Bluetooth combine-service life-cycle listener
// (com.calverex.smart.bluet.api.ThingCombineLifeCycleListener): panels opened and closed, Bluetooth and app state.
package com.calverex.smart.bluet.api;

public interface ThingCombineLifeCycleListener {
    void onPanelIn(String devId);

    void onPanelOut(String devId);

    void onPanelPause(String devId);

    void onPanelResume(String devId);

    void onBluetoothChanged(boolean isOn);

    void onAppVisibilityChanged(boolean isHidden);
}
