package com.calverex.smart.ipc.panelmore.func;

import com.calverex.smart.android.camera.sdk.mqtt.CameraDpManager;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.model.MotionMonitorModel;

/** The "Line crossing" row (data point ipc_crossline_switch); a tap opens its setting. */
public class FuncOutOffBounds extends BaseDpFunc {
    public FuncOutOffBounds(CameraDpManager camera) {
        super(MotionMonitorModel.MSG_OUT_OFF_BOUNDS_CLICK, camera, R.string.ipc_func_out_off_bounds, "ipc_crossline_switch", "ipc_crossline_switch");
    }
}
