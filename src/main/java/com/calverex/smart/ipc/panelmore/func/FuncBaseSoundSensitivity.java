package com.calverex.smart.ipc.panelmore.func;

import com.calverex.smart.android.camera.sdk.mqtt.CameraDpManager;
import com.calverex.smart.ipc.camera.ui.R;

/** The "Sound sensitivity" row (data point decibel_sensitivity); a tap sends the click message. */
public class FuncBaseSoundSensitivity extends BaseDpFunc {
    public FuncBaseSoundSensitivity(int clickMsg, CameraDpManager camera) {
        super(clickMsg, camera, R.string.ipc_func_base_sound_sensitivity, "decibel_sensitivity", "decibel_sensitivity");
    }
}
