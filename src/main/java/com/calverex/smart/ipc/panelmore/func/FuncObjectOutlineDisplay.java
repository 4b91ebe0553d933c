package com.calverex.smart.ipc.panelmore.func;

import com.calverex.smart.android.camera.sdk.mqtt.CameraDpManager;
import com.calverex.smart.ipc.camera.ui.R;

/** The "Outline on video" switch (data point ipc_outline_display) of the camera. */
public class FuncObjectOutlineDisplay extends BaseDpSwitchFunc {
    public FuncObjectOutlineDisplay(int succMsg, int failMsg, CameraDpManager camera, String devId) {
        super(succMsg, failMsg, camera, R.string.ipc_func_object_outline_display, "ipc_outline_display", "ipc_outline_display");
    }
}
