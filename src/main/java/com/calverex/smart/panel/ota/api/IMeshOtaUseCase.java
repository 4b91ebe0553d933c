package com.calverex.smart.panel.ota.api;

/**
 * The Mesh firmware upgrade use case of one device.
 */
public interface IMeshOtaUseCase {
}
