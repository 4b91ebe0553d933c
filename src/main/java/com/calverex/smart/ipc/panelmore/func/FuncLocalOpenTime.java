package com.calverex.smart.ipc.panelmore.func;

import com.calverex.smart.android.camera.sdk.mqtt.CameraDpManager;
import com.calverex.smart.ipc.camera.ui.R;

/** The "Local detection schedule" row (data point motion_timer_setting); a tap sends the click message. */
public class FuncLocalOpenTime extends BaseDpFunc {
    public FuncLocalOpenTime(int clickMsg, CameraDpManager camera) {
        super(clickMsg, camera, R.string.ipc_func_local_open_time, "motion_timer_setting", "motion_timer_setting");
    }
}
