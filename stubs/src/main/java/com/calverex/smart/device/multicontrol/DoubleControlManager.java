// Stand-in for the platform's implementation of IDeviceDoubleControlManager (com.calverex.smart.device.multicontrol.DoubleControlManager); nothing in the build calls a member of it.
package com.calverex.smart.device.multicontrol;

public class DoubleControlManager implements IDeviceDoubleControlManager {
}
