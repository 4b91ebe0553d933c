package com.calverex.smart.ipc.panelmore.func;

import com.calverex.smart.android.camera.sdk.mqtt.CameraDpManager;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.model.MotionMonitorModel;

/** The "Detection sensitivity" row (data point motion_sensitivity); a tap opens its setting. */
public class FuncMotionMonitorSensitivity extends BaseDpFunc {
    public FuncMotionMonitorSensitivity(CameraDpManager camera) {
        super(MotionMonitorModel.MSG_GOTO_SENSITIVITY, camera, R.string.ipc_func_motion_monitor_sensitivity, "motion_sensitivity", "motion_sensitivity");
    }
}
