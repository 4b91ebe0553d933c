package com.calverex.smart.ipc.panelmore.func;

import com.calverex.smart.android.camera.sdk.mqtt.CameraDpManager;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.model.MotionMonitorModel;

/** The "Alert interval" row (data point motion_interval); a tap opens its setting. */
public class FuncMotionMonitorAlarmInterval extends BaseDpFunc {
    public FuncMotionMonitorAlarmInterval(CameraDpManager camera) {
        super(MotionMonitorModel.MSG_ALARM_INTERVAL, camera, R.string.ipc_func_motion_monitor_alarm_interval, "motion_interval", "motion_interval");
    }
}
