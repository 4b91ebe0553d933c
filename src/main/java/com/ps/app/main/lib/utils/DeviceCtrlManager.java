/*
 * Caches one device controller per device id in a process-wide singleton and builds missing ones
 * through a caller-supplied factory. The instance subscribes to EventBus when constructed. On
 * event codes 280, 281 or 4101 it unsubscribes, recycles every cached controller, empties the
 * cache and drops the singleton, so the next getInstance starts from scratch.
 */
package com.ps.app.main.lib.utils;

import com.ps.app.main.lib.event.BaseEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DeviceCtrlManager {
    private Map<String, DeviceCtrlInterface> mCtrlInterfaceMap;
    private static DeviceCtrlManager sDeviceCtrlManager;

    private DeviceCtrlManager() {
        mCtrlInterfaceMap = new HashMap<>();

        EventBus.getDefault().register(this);
    }

    public static DeviceCtrlManager getInstance() {
        if (sDeviceCtrlManager == null) {
            synchronized (DeviceCtrlManager.class) {
                if (sDeviceCtrlManager == null) {
                    sDeviceCtrlManager = new DeviceCtrlManager();
                }
            }
        }
        return sDeviceCtrlManager;
    }

    public DeviceCtrlInterface getDeviceCtrlInterface(CheckDeviceInterface checkDeviceInterface,
                                                      String productId, String devId) {
        DeviceCtrlInterface deviceCtrlInterface = getDeviceCtrlInterface(devId);
        // Only a cache miss consults the factory; a null result is not stored, so the next call
        // for that id asks the factory again.
        if (deviceCtrlInterface == null) {
            deviceCtrlInterface = checkDeviceInterface.getDeviceCtrlInterface(productId, devId);
            if (deviceCtrlInterface != null) {
                // Stores into the current singleton, which is this instance unless a reset event
                // has already replaced it.
                getInstance().addDevices(devId, deviceCtrlInterface);
            }
        }

        return deviceCtrlInterface;
    }

    public DeviceCtrlInterface getDeviceCtrlInterface(String devId) {
        return mCtrlInterfaceMap.get(devId);
    }

    public void removeDevice(String devId) {
        mCtrlInterfaceMap.remove(devId);
    }

    public void addDevices(String devId, DeviceCtrlInterface ctrlInterface) {
        mCtrlInterfaceMap.put(devId, ctrlInterface);
    }

    @Subscribe
    public <T> void onEvent(BaseEvent<T> event) {
        int code = event.getCode();
        // 这些事件码下释放全部控制器并重置单例
        if (code == 280 || code == 281
                || code == 4101) {
            EventBus.getDefault().unregister(this);
            for (Map.Entry<String, DeviceCtrlInterface> stringDeviceCtrlInterfaceEntry : mCtrlInterfaceMap.entrySet()) {
                stringDeviceCtrlInterfaceEntry.getValue().recycle();
            }
            mCtrlInterfaceMap.clear();
            // Clearing the static reference lets getInstance build a fresh, newly registered
            // manager.
            sDeviceCtrlManager = null;
        }
    }
}
