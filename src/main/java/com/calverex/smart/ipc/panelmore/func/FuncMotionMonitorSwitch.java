/*
 * Ties the camera's motion_switch data point to a settings switch row, passing the caller's
 * success and failure messages on to BaseDpSwitchFunc.
 */
package com.calverex.smart.ipc.panelmore.func;

import com.calverex.smart.android.camera.sdk.mqtt.CameraDpManager;
import com.calverex.smart.ipc.camera.ui.R;

/** The "Motion alerts" switch (data point motion_switch). */
public class FuncMotionMonitorSwitch extends BaseDpSwitchFunc {
    public FuncMotionMonitorSwitch(int succMsg, int failMsg, CameraDpManager camera) {
        super(succMsg, failMsg, camera, R.string.ipc_func_motion_monitor_switch, "motion_switch", "motion_switch");
    }
}
