package com.calverex.smart.rnplugin.trctpublicblebeaconmanager.manager;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.rnplugin.trctpublicblebeaconmanager.R;
import com.calverex.smart.sdk.api.IDevListener;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Watches the beacon devices that have fence settings: a device that goes out of reach (off line) has left its
 * fence, which the trigger manager hands on.
 */
public enum BeaconFenceManager {
    INSTANCE;

    private final Set<String> watched = ConcurrentHashMap.newKeySet();
    private volatile boolean started;

    /** From the start-up: watches the devices set up so far, and those set up from now on. */
    public void initDeviceListener() {
        started = true;
        for (String devId : BeaconTriggerHandlerManager.INSTANCE.devices()) watch(devId);
    }

    void watch(String devId) {
        if (!started || !watched.add(devId)) {
            return;
        }
        ThingHomeSdk.newDeviceInstance(devId).registerDevListener(new IDevListener() {
            @Override
            public void onStatusChanged(String id, boolean online) {
                DeviceBean d = ThingHomeSdk.getDataInstance().getDeviceBean(id);
                if (!online && d != null) {
                    BeaconTriggerHandlerManager.INSTANCE.onLeave(id,
                            MicroContext.getApplication().getString(R.string.thing_ble_beacon_fence_leave, d.getName()));
                }
            }

            @Override
            public void onRemoved(String id) {
                watched.remove(id);
            }

            @Override
            public void onDpUpdate(String id, String dpStr) {
            }

            @Override
            public void onNetworkStatusChanged(String id, boolean status) {
            }

            @Override
            public void onDevInfoUpdate(String id) {
            }
        });
    }
}
