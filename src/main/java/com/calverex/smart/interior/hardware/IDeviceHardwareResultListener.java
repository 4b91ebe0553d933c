package com.calverex.smart.interior.hardware;

/**
 * Told the outcome of a configuration begun through IThingApDirectlyConfig; its implementation
 * calls it.
 */
public interface IDeviceHardwareResultListener {
}
