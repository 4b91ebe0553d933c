/*
 * Ties the camera's ipc_siren_linkage data point to a settings switch row. Unlike the other
 * switches, it takes no messages from its caller and always reports through MotionMonitorModel's
 * operate success and failure messages.
 */
package com.calverex.smart.ipc.panelmore.func;

import com.calverex.smart.android.camera.sdk.mqtt.CameraDpManager;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.model.MotionMonitorModel;

/** The "Siren linkage" switch (data point ipc_siren_linkage). */
public class FuncSirenLinkage extends BaseDpSwitchFunc {
    public FuncSirenLinkage(CameraDpManager camera) {
        super(MotionMonitorModel.MSG_OPERATE_SUCC, MotionMonitorModel.MSG_OPERATE_FAIL, camera, R.string.ipc_func_siren_linkage, "ipc_siren_linkage", "ipc_siren_linkage");
    }
}
