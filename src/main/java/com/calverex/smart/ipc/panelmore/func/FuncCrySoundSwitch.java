/*
 * Ties the camera's cry_detection_switch data point to a settings switch row, passing the caller's
 * success and failure messages on to BaseDpSwitchFunc.
 */
package com.calverex.smart.ipc.panelmore.func;

import com.calverex.smart.android.camera.sdk.mqtt.CameraDpManager;
import com.calverex.smart.ipc.camera.ui.R;

/** The "Crying detection" switch (data point cry_detection_switch). */
public class FuncCrySoundSwitch extends BaseDpSwitchFunc {
    public FuncCrySoundSwitch(int succMsg, int failMsg, CameraDpManager camera) {
        super(succMsg, failMsg, camera, R.string.ipc_func_cry_sound_switch, "cry_detection_switch", "cry_detection_switch");
    }
}
