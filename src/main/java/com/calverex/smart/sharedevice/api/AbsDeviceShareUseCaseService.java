/*
 * Declares a micro-service that hands out the device-share use case object.
 */
package com.calverex.smart.sharedevice.api;

import com.calverex.smart.api.service.MicroService;

public abstract class AbsDeviceShareUseCaseService extends MicroService {
    public abstract IDeviceShareUseCase obtainDeviceShareUseCase();
}
