package com.calverex.smart.ipc.panelmore.func;

import com.calverex.smart.android.camera.sdk.mqtt.CameraDpManager;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.model.MotionMonitorModel;

/** The "Recording length" row (data point record_time); a tap opens its setting. */
public class FuncMotionMonitorRecordingTime extends BaseDpFunc {
    public FuncMotionMonitorRecordingTime(CameraDpManager camera) {
        super(MotionMonitorModel.MSG_RECORDING_TIME_CLICK, camera, R.string.ipc_func_motion_monitor_recording_time, "record_time", "record_time");
    }
}
