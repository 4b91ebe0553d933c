/*
 * Ties the camera's ipc_alarm_vehicle data point to a settings switch row, passing the caller's
 * success and failure messages on to BaseDpSwitchFunc.
 */
package com.calverex.smart.ipc.panelmore.func;

import com.calverex.smart.android.camera.sdk.mqtt.CameraDpManager;
import com.calverex.smart.ipc.camera.ui.R;

/** The "Vehicle detection" switch (data point ipc_alarm_vehicle). */
public class FuncVehicleDetection extends BaseDpSwitchFunc {
    public FuncVehicleDetection(int succMsg, int failMsg, CameraDpManager camera) {
        super(succMsg, failMsg, camera, R.string.ipc_func_vehicle_detection, "ipc_alarm_vehicle", "ipc_alarm_vehicle");
    }
}
