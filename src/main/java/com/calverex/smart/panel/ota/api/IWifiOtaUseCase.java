package com.calverex.smart.panel.ota.api;

/**
 * The Wifi firmware upgrade use case of one device.
 */
public interface IWifiOtaUseCase {
}
