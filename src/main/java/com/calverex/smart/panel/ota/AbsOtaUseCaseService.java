package com.calverex.smart.panel.ota;

import com.calverex.smart.api.service.MicroService;
import com.calverex.smart.panel.ota.api.IBleOtaUseCase;
import com.calverex.smart.panel.ota.api.IMeshOtaUseCase;
import com.calverex.smart.panel.ota.api.IOtaUseCase;
import com.calverex.smart.panel.ota.api.IWifiOtaUseCase;

/**
 * The service that hands out the OTA use cases; OtaUseCaseManager looks it up by this class's name.
 * Each getter may return null when the platform serves no such use case.
 */
public abstract class AbsOtaUseCaseService extends MicroService {

    public abstract IWifiOtaUseCase getWifiOtaUseCase(String devId);

    public abstract IBleOtaUseCase getBleOtaUseCase(String devId);

    public abstract IMeshOtaUseCase getMeshOtaUseCase(String devId);

    public abstract IOtaUseCase getOtaUseCase();
}
