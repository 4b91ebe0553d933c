package com.calverex.smart.ipc.panelmore.func;

import com.calverex.smart.android.camera.sdk.mqtt.CameraDpManager;
import com.calverex.smart.ipc.camera.ui.R;

/** The "Alarm interval" row (data point alarm_interval); a tap sends the click message. */
public class FuncAlarmInterVal extends BaseDpFunc {
    public FuncAlarmInterVal(int clickMsg, CameraDpManager camera) {
        super(clickMsg, camera, R.string.ipc_func_alarm_inter_val, "alarm_interval", "alarm_interval");
    }
}
