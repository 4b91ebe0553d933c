// Stand-in for the platform's implementation of IDeviceTimerManager (com.calverex.smart.device.timer.TimerManager); nothing in the build calls a member of it.
package com.calverex.smart.device.timer;

public class TimerManager implements IDeviceTimerManager {
}
