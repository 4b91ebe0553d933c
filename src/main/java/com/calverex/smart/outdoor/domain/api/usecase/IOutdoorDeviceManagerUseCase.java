package com.calverex.smart.outdoor.domain.api.usecase;

/**
 * The outdoor devices' manager use case, as the outdoor domain service hands it out.
 */
public interface IOutdoorDeviceManagerUseCase {
}
