package com.calverex.smart.rnplugin.trctpublicblebeaconmanager.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.calverex.smart.api.MicroContext;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Each beacon device's fence settings (signal strength of the fence, events on approach and on leave, notice on
 * leave), kept on the phone, and the listeners that are told when a device leaves its fence.
 */
public enum BeaconTriggerHandlerManager {
    INSTANCE;

    private static final String DEVICES = "BEACON_DEVICES";
    private final Set<ExitCallback> exitListeners = new CopyOnWriteArraySet<>();

    private SharedPreferences store() {
        return MicroContext.getApplication().getSharedPreferences("BEACON_DATA", Context.MODE_PRIVATE);
    }

    public void registerExitListener(ExitCallback callback) {
        exitListeners.add(callback);
    }

    public void unRegisterExitListener(ExitCallback callback) {
        exitListeners.remove(callback);
    }

    /** A device has left its fence: its listeners get the notice when the device's notice is on. */
    void onLeave(String devId, String text) {
        if (getIsOpenNotify(devId)) {
            for (ExitCallback l : exitListeners) l.onExit(text);
        }
    }

    /** The devices that have fence settings. */
    Set<String> devices() {
        return new HashSet<>(store().getStringSet(DEVICES, new HashSet<>()));
    }

    private void put(String devId, String key, Object value) {
        Set<String> devices = devices();
        devices.add(devId);
        SharedPreferences.Editor e = store().edit().putStringSet(DEVICES, devices);
        if (value instanceof Integer) e.putInt(key + devId, (Integer) value);
        else e.putBoolean(key + devId, (Boolean) value);
        e.apply();
        BeaconFenceManager.INSTANCE.watch(devId);
    }

    private boolean flag(String key, String devId) {
        return store().getBoolean(key + devId, false);
    }

    public boolean getIsOpenEventApproaching(String devId) { return flag("BEACON_IS_OPEN_EVENT_APPROACHING", devId); }
    public void setIsOpenEventApproaching(String devId, boolean open) { put(devId, "BEACON_IS_OPEN_EVENT_APPROACHING", open); }
    public int getConfigRssi(String devId) { return store().getInt("BEACON_OPEN_RSSI" + devId, -70); }
    public void setConfigRssi(String devId, int rssi) { put(devId, "BEACON_OPEN_RSSI", rssi); }
    public boolean getIsOpenEventLeave(String devId) { return flag("BEACON_IS_OPEN_EVENT_LEAVE", devId); }
    public void setIsOpenEventLeave(String devId, boolean open) { put(devId, "BEACON_IS_OPEN_EVENT_LEAVE", open); }
    public boolean getIsOpenNotify(String devId) { return flag("BEACON_IS_OPEN_NOTIFY", devId); }
    public void setIsOpenNotify(String devId, boolean open) { put(devId, "BEACON_IS_OPEN_NOTIFY", open); }
}
