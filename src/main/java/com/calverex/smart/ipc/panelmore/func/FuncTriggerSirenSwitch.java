/*
 * Ties the camera's ipc_auto_siren data point to a settings switch row, passing the caller's
 * success and failure messages on to BaseDpSwitchFunc.
 */
package com.calverex.smart.ipc.panelmore.func;

import com.calverex.smart.android.camera.sdk.mqtt.CameraDpManager;
import com.calverex.smart.ipc.camera.ui.R;

/** The "Siren on alert" switch (data point ipc_auto_siren). */
public class FuncTriggerSirenSwitch extends BaseDpSwitchFunc {
    public FuncTriggerSirenSwitch(int succMsg, int failMsg, CameraDpManager camera) {
        super(succMsg, failMsg, camera, R.string.ipc_func_trigger_siren_switch, "ipc_auto_siren", "ipc_auto_siren");
    }
}
