/*
 * Forwards each listener registration and removal, and the device-list-manager injection, to the
 * combine device service that the ThingBlueBsInit singleton returns, adding no logic of its own.
 * The service is fetched again on every call, so each call reaches whatever service that singleton
 * holds at that moment.
 */
package com.calverex.smart.bluet;

import com.calverex.smart.bluet.api.BlueCommonService;
import com.calverex.smart.bluet.api.IDeviceListManager;
import com.calverex.smart.bluet.api.ThingCombineDeviceUpdateListener;
import com.calverex.smart.bluet.api.ThingCombineLifeCycleListener;
import com.calverex.smart.bluet.service.ThingBlueBsInit;

public class BlueCommonServiceImpl extends BlueCommonService {

    @Override
    public void registerCombineDeviceListener(
        ThingCombineDeviceUpdateListener thingCombineDeviceUpdateListener) {
        ThingBlueBsInit.getInstance().getThingCombineDeviceService()
            .registerCombineDeviceListener(thingCombineDeviceUpdateListener);
    }

    @Override
    public void unregisterCombineDeviceListener(
        ThingCombineDeviceUpdateListener thingCombineDeviceUpdateListener) {
        ThingBlueBsInit.getInstance().getThingCombineDeviceService()
            .unregisterCombineDeviceListener(thingCombineDeviceUpdateListener);
    }

    @Override
    public void registerLifeCycleListener(ThingCombineLifeCycleListener lifeCycleListener) {
        ThingBlueBsInit.getInstance().getThingCombineDeviceService()
            .registerLifeCycleListener(lifeCycleListener);
    }

    @Override
    public void unregisterLifeCycleListener(ThingCombineLifeCycleListener lifeCycleListener) {
        ThingBlueBsInit.getInstance().getThingCombineDeviceService()
            .unregisterLifeCycleListener(lifeCycleListener);
    }

    @Override
    public void injectCustomDeviceListManager(IDeviceListManager deviceListManager) {
        // The API's injectCustomDeviceListManager maps onto the service's injectDeviceListManager,
        // so a manager given here goes straight to the same service that receives the listeners.
        ThingBlueBsInit.getInstance().getThingCombineDeviceService()
            .injectDeviceListManager(deviceListManager);
    }
}
