/*
 * Fans device-list updates out to registered DevicesListListener objects through a process-wide
 * singleton that is itself a listener. onDevices forwards the same list to each registered
 * listener. destroy forwards destroy, then discards the listener list and the singleton, after
 * which getInstance creates a new instance with an empty list.
 */
package com.ps.app.main.lib.utils;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class DevicesListUtil implements DevicesListListener {

    private static DevicesListUtil sDevicesListUtil;

    private List<DevicesListListener> mDevicesListListeners = new ArrayList<>();

    private DevicesListUtil() {
        Log.d("kldjfds", "DevicesListUtil");
    }

    public static DevicesListUtil getInstance() {
        if (sDevicesListUtil == null) {
            synchronized (DevicesListUtil.class) {
                if (sDevicesListUtil == null) {
                    sDevicesListUtil = new DevicesListUtil();
                }
            }
        }
        return sDevicesListUtil;
    }

    public void addDevicesListListener(DevicesListListener listener) {
        // Null and duplicate listeners are rejected.
        if (listener != null && !mDevicesListListeners.contains(listener)) {
            Log.d("kldjfds", "addDevicesListListener");
            mDevicesListListeners.add(listener);
        }
    }

    public void removeDevicesListListener(DevicesListListener listener) {
        Log.d("kldjfds", "removeDevicesListListener");
        mDevicesListListeners.remove(listener);
    }

    @Override
    public void onDevices(List<DeviceListenerBean> deviceListenerBeans) {
        Log.d("kldjfds", "onDevices");
        // The list is null only after destroy has run on this instance; updates are then dropped.
        if (mDevicesListListeners == null) {
            return;
        }
        for (DevicesListListener mDevicesListListener : mDevicesListListeners) {
            if (mDevicesListListener != null) {
                mDevicesListListener.onDevices(deviceListenerBeans);
            }
        }
    }

    @Override
    public void destroy() {
        Log.d("kldjfds", "destroy");
        if (mDevicesListListeners != null) {
            // Every listener receives destroy before the list is cleared.
            for (DevicesListListener mDevicesListListener : mDevicesListListeners) {
                if (mDevicesListListener != null) {
                    mDevicesListListener.destroy();
                }
            }
            mDevicesListListeners.clear();
            mDevicesListListeners = null;
        }
        // The next getInstance call builds a fresh instance instead of reusing this one.
        sDevicesListUtil = null;
    }
}
