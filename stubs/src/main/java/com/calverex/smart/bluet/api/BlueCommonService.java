// Stand-in for the platform's Bluetooth "combine device" service API (com.calverex.smart.bluet.api.BlueCommonService):
// the service that the service table makes; BlueCommonServiceImpl serves it.
package com.calverex.smart.bluet.api;

import com.calverex.smart.api.service.MicroService;

public abstract class BlueCommonService extends MicroService {
    public abstract void registerCombineDeviceListener(ThingCombineDeviceUpdateListener listener);

    public abstract void unregisterCombineDeviceListener(ThingCombineDeviceUpdateListener listener);

    public abstract void registerLifeCycleListener(ThingCombineLifeCycleListener listener);

    public abstract void unregisterLifeCycleListener(ThingCombineLifeCycleListener listener);

    public abstract void injectCustomDeviceListManager(IDeviceListManager deviceListManager);
}
