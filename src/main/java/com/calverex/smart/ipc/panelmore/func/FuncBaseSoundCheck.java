/*
 * Ties the camera's decibel_switch data point to a settings switch row, passing the caller's
 * success and failure messages on to BaseDpSwitchFunc.
 */
package com.calverex.smart.ipc.panelmore.func;

import com.calverex.smart.android.camera.sdk.mqtt.CameraDpManager;
import com.calverex.smart.ipc.camera.ui.R;

/** The "Sound detection" switch (data point decibel_switch). */
public class FuncBaseSoundCheck extends BaseDpSwitchFunc {
    public FuncBaseSoundCheck(int succMsg, int failMsg, CameraDpManager camera) {
        super(succMsg, failMsg, camera, R.string.ipc_func_base_sound_check, "decibel_switch", "decibel_switch");
    }
}
