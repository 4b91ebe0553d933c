/*
 * Holds a settings switch whose state lives only in this object. The row is drawn from the open
 * field. A SWITCH operation stores the new status in open and posts switchMsg to the handler.
 */
package com.calverex.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.calverex.smart.android.camera.sdk.mqtt.CameraDpManager;
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.calverex.smart.camera.uiview.adapter.item.SettingItem;

import java.util.Collections;
import java.util.List;

/** A switch kept on the phone, not on the camera: a change goes to the handler (the message, obj the new state). */
public class FuncCommonLocalSwitchItem extends BaseDpFunc {
    private final int switchMsg;
    private boolean open;

    public FuncCommonLocalSwitchItem(CameraDpManager camera, int titleRes, String id, int switchMsg, String description) {
        // The click message is 0 and there is no data point code. Support is set on here, so the
        // row does not depend on the camera.
        super(0, camera, titleRes, null, id);
        this.switchMsg = switchMsg;
        setSupport(true);
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    @Override
    public List<IDisplayableItem<?>> getDisplayableItemClassType(Context context) {
        // The row shows open as last set, whether by setOpen or by onOperate.
        return Collections.singletonList(new SettingItem(id, context.getString(titleRes), null, open));
    }

    @Override
    public void onOperate(String id, OPERATE_TYPE type, boolean status, Handler handler) {
        // Other operation types leave open unchanged.
        if (type != OPERATE_TYPE.SWITCH) return;
        open = status;
        // With a null handler, open is still updated; status is boxed into obj as a Boolean.
        if (handler != null) handler.obtainMessage(switchMsg, status).sendToTarget();
    }
}
