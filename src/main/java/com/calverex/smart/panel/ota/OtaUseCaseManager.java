/*
 * Single shared entry point that hands out OTA use cases, for Wi-Fi, BLE and mesh devices by id
 * and one without an id. Each getter looks up AbsOtaUseCaseService through MicroContext by its
 * class name and delegates to it, returning null when the lookup finds nothing, so callers must
 * check for null. The lookup is repeated on every call rather than stored.
 */
package com.calverex.smart.panel.ota;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.panel.ota.api.IBleOtaUseCase;
import com.calverex.smart.panel.ota.api.IMeshOtaUseCase;
import com.calverex.smart.panel.ota.api.IOtaUseCase;
import com.calverex.smart.panel.ota.api.IOtaUseCaseManager;
import com.calverex.smart.panel.ota.api.IWifiOtaUseCase;

public class OtaUseCaseManager implements IOtaUseCaseManager {

    /**
     * Private so that the holder class creates the only instance.
     */
    private OtaUseCaseManager() { }

    public static OtaUseCaseManager getInstance() {
        return InstanceViewHolder.INSTANCE;
    }

    @Override
    public IWifiOtaUseCase getWifiOtaUseCase(String devId) {
        // The result is cast, so a service found under this name with another type would throw
        // ClassCastException.
        AbsOtaUseCaseService otaUseCaseService = (AbsOtaUseCaseService) MicroContext.findServiceByInterface(
                AbsOtaUseCaseService.class.getName());
        if (otaUseCaseService != null) {
            return otaUseCaseService.getWifiOtaUseCase(devId);
        }
        return null;
    }

    @Override
    public IBleOtaUseCase getBleOtaUseCase(String devId) {
        AbsOtaUseCaseService otaUseCaseService = (AbsOtaUseCaseService) MicroContext.findServiceByInterface(
                AbsOtaUseCaseService.class.getName());
        if (otaUseCaseService != null) {
            return otaUseCaseService.getBleOtaUseCase(devId);
        }
        return null;
    }

    @Override
    public IMeshOtaUseCase getMeshOtaUseCase(String devId) {
        AbsOtaUseCaseService otaUseCaseService = (AbsOtaUseCaseService) MicroContext.findServiceByInterface(
                AbsOtaUseCaseService.class.getName());
        if (otaUseCaseService != null) {
            return otaUseCaseService.getMeshOtaUseCase(devId);
        }
        return null;
    }

    @Override
    public IOtaUseCase getOtaUseCase() {
        AbsOtaUseCaseService otaUseCaseService = (AbsOtaUseCaseService) MicroContext.findServiceByInterface(
                AbsOtaUseCaseService.class.getName());
        if (otaUseCaseService != null) {
            return otaUseCaseService.getOtaUseCase();
        }
        return null;
    }


    /**
     * INSTANCE is built once, when getInstance first loads this holder class.
     */
    private static class InstanceViewHolder {
        private static final OtaUseCaseManager INSTANCE = new OtaUseCaseManager();
    }
}
