// Stand-in for the platform's device service (com.calverex.smart.commonbiz.api.AbsDeviceService): the listeners
// told of changes to the home's devices.
package com.calverex.smart.commonbiz.api;

import com.calverex.smart.api.service.MicroService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AbsDeviceService extends MicroService {
    protected final List<OnDeviceServiceListener> listeners = new CopyOnWriteArrayList<>();

    public void registerDeviceServiceListener(OnDeviceServiceListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void unregisterDeviceServiceListener(OnDeviceServiceListener listener) {
        listeners.remove(listener);
    }
}
