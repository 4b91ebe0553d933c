package com.calverex.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.calverex.smart.android.camera.sdk.mqtt.CameraDpManager;
import com.calverex.smart.camera.base.func.ICameraFunc;
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.calverex.smart.camera.uiview.adapter.item.SettingItem;

import java.util.Collections;
import java.util.List;

/**
 * A settings function over one data point of the camera: supported when the camera has it (unless set), shown
 * as one row with its title and current value; a tap sends the click message (with the row's id) to the handler.
 */
public class BaseDpFunc implements ICameraFunc {
    protected final CameraDpManager camera;
    protected final String id;
    protected final String dpCode;
    protected final int titleRes;
    private final int clickMsg;
    private Boolean support;

    public BaseDpFunc(int clickMsg, CameraDpManager camera, int titleRes, String dpCode, String id) {
        this.clickMsg = clickMsg;
        this.camera = camera;
        this.titleRes = titleRes;
        this.dpCode = dpCode;
        this.id = id;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public boolean isSupport() {
        return support != null ? support : camera != null && camera.querySupportByDPCode(dpCode);
    }

    public void setSupport(boolean support) {
        this.support = support;
    }

    /** The row's value: the data point's, or none. */
    protected String value() {
        Object v = camera == null ? null : camera.queryValueByDPCode(dpCode, Object.class);
        return v == null ? null : String.valueOf(v);
    }

    @Override
    public List<IDisplayableItem<?>> getDisplayableItemClassType(Context context) {
        return Collections.singletonList(new SettingItem(id, context.getString(titleRes), value(), null));
    }

    @Override
    public void onOperate(String id, OPERATE_TYPE type, boolean status, Handler handler) {
        if (type == OPERATE_TYPE.CLICK && handler != null) handler.obtainMessage(clickMsg, id).sendToTarget();
    }
}
