package com.calverex.smart.ipc.panelmore.func;

import com.calverex.smart.android.camera.sdk.mqtt.CameraDpManager;
import com.calverex.smart.ipc.camera.ui.R;

/** The cloud's detection schedule row (data point motion_timer_switch), shown when the cloud keeps a timer; a tap opens it. */
public class FuncMotionMonitorOpenTime extends BaseDpFunc {
    public FuncMotionMonitorOpenTime(int succMsg, int failMsg, CameraDpManager camera, int gotoMsg, boolean showCloudTimer) {
        super(gotoMsg, camera, R.string.ipc_func_motion_monitor_open_time, "motion_timer_switch", "motion_timer_switch");
        setSupport(showCloudTimer);
    }
}
