package com.calverex.smart.panel.ota.api;

/**
 * The Ble firmware upgrade use case of one device.
 */
public interface IBleOtaUseCase {
}
