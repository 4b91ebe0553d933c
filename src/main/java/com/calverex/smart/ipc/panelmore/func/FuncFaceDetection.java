/*
 * Ties the camera's ipc_face_detection data point to a settings switch row, passing the caller's
 * success and failure messages on to BaseDpSwitchFunc.
 */
package com.calverex.smart.ipc.panelmore.func;

import com.calverex.smart.android.camera.sdk.mqtt.CameraDpManager;
import com.calverex.smart.ipc.camera.ui.R;

/** The "Face detection" switch (data point ipc_face_detection). */
public class FuncFaceDetection extends BaseDpSwitchFunc {
    public FuncFaceDetection(int succMsg, int failMsg, CameraDpManager camera) {
        super(succMsg, failMsg, camera, R.string.ipc_func_face_detection, "ipc_face_detection", "ipc_face_detection");
    }
}
