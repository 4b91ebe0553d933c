// Stand-in for the platform's device double-control group manager (com.calverex.smart.device.multicontrol.IDeviceDoubleControlManager), which
// DeviceBusinessDataManager hands out; nothing in the build calls a member of it.
package com.calverex.smart.device.multicontrol;

public interface IDeviceDoubleControlManager {
}
