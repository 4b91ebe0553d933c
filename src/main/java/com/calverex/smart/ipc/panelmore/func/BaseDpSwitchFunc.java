/*
 * Builds on the single-row data-point function. The row shows the switch state read from the
 * camera in place of a text value. Only SWITCH operations do anything, since onOperate replaces
 * the parent's click handling.
 */
package com.calverex.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.calverex.smart.android.camera.sdk.mqtt.CameraDpManager;
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.calverex.smart.camera.uiview.adapter.item.SettingItem;
import com.calverex.smart.sdk.api.IResultCallback;

import java.util.Collections;
import java.util.List;

/**
 * A switch over a true/false data point of the camera: the switch sends the data point, and the handler gets the
 * success message, or the failure message with the error.
 */
public class BaseDpSwitchFunc extends BaseDpFunc {
    private final int succMsg;
    private final int failMsg;

    public BaseDpSwitchFunc(int succMsg, int failMsg, CameraDpManager camera, int titleRes, String dpCode, String id) {
        // Passes 0 as the parent's click message; it is never sent here, because onOperate is
        // overridden.
        super(0, camera, titleRes, dpCode, id);
        this.succMsg = succMsg;
        this.failMsg = failMsg;
    }

    public boolean isOpen() {
        // A missing camera, a null value and false all count as off.
        return camera != null && Boolean.TRUE.equals(camera.queryValueByDPCode(dpCode, Boolean.class));
    }

    @Override
    public List<IDisplayableItem<?>> getDisplayableItemClassType(Context context) {
        // The text value is null, and the fourth argument carries the switch state instead, unlike
        // the parent's row.
        return Collections.singletonList(new SettingItem(id, context.getString(titleRes), null, isOpen()));
    }

    @Override
    public void onOperate(String id, OPERATE_TYPE type, boolean status, Handler handler) {
        if (type != OPERATE_TYPE.SWITCH || camera == null) return;
        camera.publishDps(dpCode, status, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                // With a null handler the outcome of the publish is dropped. The failure message
                // carries the error text as its obj.
                if (handler != null) handler.obtainMessage(failMsg, error).sendToTarget();
            }

            @Override
            public void onSuccess() {
                if (handler != null) handler.sendEmptyMessage(succMsg);
            }
        });
    }
}
