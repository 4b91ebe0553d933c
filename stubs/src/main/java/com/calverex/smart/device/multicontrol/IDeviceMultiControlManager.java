// Stand-in for the platform's device multi-control group manager (com.calverex.smart.device.multicontrol.IDeviceMultiControlManager), which
// DeviceBusinessDataManager hands out; nothing in the build calls a member of it.
package com.calverex.smart.device.multicontrol;

public interface IDeviceMultiControlManager {
}
