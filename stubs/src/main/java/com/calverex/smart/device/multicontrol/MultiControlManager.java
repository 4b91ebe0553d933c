// Stand-in for the platform's implementation of IDeviceMultiControlManager (com.calverex.smart.device.multicontrol.MultiControlManager); nothing in the build calls a member of it.
package com.calverex.smart.device.multicontrol;

public class MultiControlManager implements IDeviceMultiControlManager {
}
