// Stand-in for the platform's device accessories (fittings) manager (com.calverex.smart.device.accessories.IDeviceAccessoriesManager), which
// DeviceBusinessDataManager hands out; nothing in the build calls a member of it.
package com.calverex.smart.device.accessories;

public interface IDeviceAccessoriesManager {
}
