/*
 * Keeps its own per-device-id controller cache with the same lookup, factory and reset rules as
 * DeviceCtrlManager, but with a separate map and a separate EventBus registration. Both managers
 * react to event codes 280, 281 and 4101, so one such event recycles and clears both caches
 * independently.
 */
package com.ps.app.main.lib.utils;

import com.ps.app.main.lib.event.BaseEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DeviceWidgetCtrlManager {
    private Map<String, DeviceCtrlInterface> mCtrlInterfaceMap;
    private static DeviceWidgetCtrlManager sDeviceCtrlManager;

    private DeviceWidgetCtrlManager() {
        mCtrlInterfaceMap = new HashMap<>();

        EventBus.getDefault().register(this);
    }

    public static DeviceWidgetCtrlManager getInstance() {
        if (sDeviceCtrlManager == null) {
            synchronized (DeviceWidgetCtrlManager.class) {
                if (sDeviceCtrlManager == null) {
                    sDeviceCtrlManager = new DeviceWidgetCtrlManager();
                }
            }
        }
        return sDeviceCtrlManager;
    }

    public DeviceCtrlInterface getDeviceCtrlInterface(CheckDeviceInterface checkDeviceInterface,
                                                      String productId, String devId) {
        DeviceCtrlInterface deviceCtrlInterface = getDeviceCtrlInterface(devId);
        if (deviceCtrlInterface == null) {
            // The factory is consulted only on a miss; a null controller is never cached, so later
            // lookups for that id retry the factory.
            deviceCtrlInterface = checkDeviceInterface.getDeviceCtrlInterface(productId, devId);
            if (deviceCtrlInterface != null) {
                // Goes through getInstance, so after a reset a stale instance adds into the newly
                // created manager rather than itself.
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
                // Recycling runs per map entry, so a controller stored under two ids is recycled
                // twice.
                stringDeviceCtrlInterfaceEntry.getValue().recycle();
            }
            mCtrlInterfaceMap.clear();
            sDeviceCtrlManager = null;
        }
    }
}
