// Stand-in for the platform's device timer manager (com.calverex.smart.device.timer.IDeviceTimerManager), which
// DeviceBusinessDataManager hands out; nothing in the build calls a member of it.
package com.calverex.smart.device.timer;

public interface IDeviceTimerManager {
}
