// Stand-in for the platform's implementation of IDeviceAccessoriesManager (com.calverex.smart.device.accessories.AccessoriesManager); nothing in the build calls a member of it.
package com.calverex.smart.device.accessories;

public class AccessoriesManager implements IDeviceAccessoriesManager {
}
