package com.calverex.smart.ipc.panelmore.func;

import com.calverex.smart.android.camera.sdk.mqtt.CameraDpManager;

/** A row over one of the camera's choice data points, showing its value; a tap sends the click message. */
public class FuncCommonEnumItem extends BaseDpFunc {
    public FuncCommonEnumItem(int clickMsg, CameraDpManager camera, int titleRes, String dpCode, String description, String id) {
        super(clickMsg, camera, titleRes, dpCode, id);
    }
}
