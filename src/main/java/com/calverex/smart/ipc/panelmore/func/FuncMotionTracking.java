/*
 * Ties the camera's motion_tracking data point to a settings switch row, passing the caller's
 * success and failure messages on to BaseDpSwitchFunc.
 */
package com.calverex.smart.ipc.panelmore.func;

import com.calverex.smart.android.camera.sdk.mqtt.CameraDpManager;
import com.calverex.smart.ipc.camera.ui.R;

/** The "Motion tracking" switch (data point motion_tracking). */
public class FuncMotionTracking extends BaseDpSwitchFunc {
    public FuncMotionTracking(int succMsg, int failMsg, CameraDpManager camera) {
        super(succMsg, failMsg, camera, R.string.ipc_func_motion_tracking, "motion_tracking", "motion_tracking");
    }
}
