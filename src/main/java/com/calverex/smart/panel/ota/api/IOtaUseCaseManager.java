package com.calverex.smart.panel.ota.api;

/**
 * Hands out the OTA use cases of a device.
 */
public interface IOtaUseCaseManager {

    IWifiOtaUseCase getWifiOtaUseCase(String devId);

    IBleOtaUseCase getBleOtaUseCase(String devId);

    IMeshOtaUseCase getMeshOtaUseCase(String devId);

    IOtaUseCase getOtaUseCase();
}
