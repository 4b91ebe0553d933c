package com.calverex.smart.ipc.panelmore.func;

import com.calverex.smart.android.camera.sdk.mqtt.CameraDpManager;

/** A row over the camera's data point of the same name, showing its value; a tap sends the click message. */
public class FuncCommonItem extends BaseDpFunc {
    public FuncCommonItem(int clickMsg, CameraDpManager camera, int titleRes, String dpCode, String description) {
        super(clickMsg, camera, titleRes, dpCode, dpCode);
    }
}
