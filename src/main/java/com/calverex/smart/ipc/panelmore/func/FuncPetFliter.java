/*
 * Ties the camera's pet_detection data point to a settings switch row, passing the caller's
 * success and failure messages on to BaseDpSwitchFunc.
 */
package com.calverex.smart.ipc.panelmore.func;

import com.calverex.smart.android.camera.sdk.mqtt.CameraDpManager;
import com.calverex.smart.ipc.camera.ui.R;

/** The "Pet detection" switch (data point pet_detection). */
public class FuncPetFliter extends BaseDpSwitchFunc {
    public FuncPetFliter(int succMsg, int failMsg, CameraDpManager camera) {
        super(succMsg, failMsg, camera, R.string.ipc_func_pet_fliter, "pet_detection", "pet_detection");
    }
}
