/*
 * Ties the camera's humanoid_filter data point to a settings switch row, passing the caller's
 * success and failure messages on to BaseDpSwitchFunc.
 */
package com.calverex.smart.ipc.panelmore.func;

import com.calverex.smart.android.camera.sdk.mqtt.CameraDpManager;
import com.calverex.smart.ipc.camera.ui.R;

/** The "People only" switch (data point humanoid_filter). */
public class FuncHumanFliter extends BaseDpSwitchFunc {
    public FuncHumanFliter(int succMsg, int failMsg, CameraDpManager camera) {
        super(succMsg, failMsg, camera, R.string.ipc_func_human_fliter, "humanoid_filter", "humanoid_filter");
    }
}
