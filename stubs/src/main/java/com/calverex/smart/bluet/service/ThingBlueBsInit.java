// Stand-in for the platform's Bluetooth business init (com.calverex.smart.bluet.service.ThingBlueBsInit): it holds the
// one "combine device" service, which runs the injected device-list source and tells its listeners each device list.
package com.calverex.smart.bluet.service;

import com.calverex.smart.bluet.api.IDeviceListManager;
import com.calverex.smart.bluet.api.ThingCombineDeviceUpdateListener;
import com.calverex.smart.bluet.api.ThingCombineLifeCycleListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ThingBlueBsInit {
    private static final ThingBlueBsInit INSTANCE = new ThingBlueBsInit();
    private final CombineDeviceService service = new CombineDeviceService();

    public static ThingBlueBsInit getInstance() {
        return INSTANCE;
    }

    public CombineDeviceService getThingCombineDeviceService() {
        return service;
    }

    public static class CombineDeviceService {
        private final List<ThingCombineDeviceUpdateListener> updateListeners = new CopyOnWriteArrayList<>();
        private final List<ThingCombineLifeCycleListener> lifeCycleListeners = new CopyOnWriteArrayList<>();
        private IDeviceListManager deviceListManager;

        public void registerCombineDeviceListener(ThingCombineDeviceUpdateListener listener) {
            if (!updateListeners.contains(listener)) updateListeners.add(listener);
        }

        public void unregisterCombineDeviceListener(ThingCombineDeviceUpdateListener listener) {
            updateListeners.remove(listener);
        }

        public void registerLifeCycleListener(ThingCombineLifeCycleListener listener) {
            if (!lifeCycleListeners.contains(listener)) lifeCycleListeners.add(listener);
        }

        public void unregisterLifeCycleListener(ThingCombineLifeCycleListener listener) {
            lifeCycleListeners.remove(listener);
        }

        /** The source of device lists: the previous one is stopped, the new one started; each list it gives is told on. */
        public synchronized void injectDeviceListManager(IDeviceListManager manager) {
            if (deviceListManager != null) deviceListManager.stop();
            deviceListManager = manager;
            if (manager != null) {
                manager.start(source -> {
                    for (ThingCombineDeviceUpdateListener l : updateListeners) {
                        l.onFamilyDeviceListUpdate(source.getRelationId(), source.getDeviceList());
                    }
                });
            }
        }
    }
}
