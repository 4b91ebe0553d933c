// Stand-in for the platform home page's trigger service (com.calverex.smart.homepage.trigger.api.AbsHomepageTriggerService):
// the listeners told when the home page's device list is ready.
package com.calverex.smart.homepage.trigger.api;

import com.calverex.smart.api.service.MicroService;
import com.calverex.smart.homepage.trigger.api.listener.DevicesListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AbsHomepageTriggerService extends MicroService {
    protected final List<DevicesListener> devicesListeners = new CopyOnWriteArrayList<>();

    public void registerDevicesListener(DevicesListener listener) {
        if (!devicesListeners.contains(listener)) devicesListeners.add(listener);
    }

    public void unregisterDevicesListener(DevicesListener listener) {
        devicesListeners.remove(listener);
    }
}
