package com.calverex.smart.ipc.panelmore.func;

import com.calverex.smart.android.camera.sdk.mqtt.CameraDpManager;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.model.MotionMonitorModel;

/** The "Detection area" row (data point motion_area_switch); a tap opens its setting. */
public class FuncDesignatedScreenswitch extends BaseDpFunc {
    public FuncDesignatedScreenswitch(CameraDpManager camera) {
        super(MotionMonitorModel.MSG_DESIGNATED_SCREEN_SETTING, camera, R.string.ipc_func_designated_screenswitch, "motion_area_switch", "motion_area_switch");
    }
}
