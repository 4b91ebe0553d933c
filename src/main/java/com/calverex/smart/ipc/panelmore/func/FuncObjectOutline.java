package com.calverex.smart.ipc.panelmore.func;

import com.calverex.smart.android.camera.sdk.mqtt.CameraDpManager;
import com.calverex.smart.ipc.camera.ui.R;

/** The "Object outline" switch (data point ipc_object_outline) of the camera. */
public class FuncObjectOutline extends BaseDpSwitchFunc {
    public FuncObjectOutline(int succMsg, int failMsg, CameraDpManager camera, String devId) {
        super(succMsg, failMsg, camera, R.string.ipc_func_object_outline, "ipc_object_outline", "ipc_object_outline");
    }
}
