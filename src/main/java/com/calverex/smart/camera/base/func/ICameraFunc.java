package com.calverex.smart.camera.base.func;

import android.content.Context;
import android.os.Handler;

import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem;

import java.util.List;

/** One function of a camera settings list: whether the camera has it, its rows, and what a tap or switch does. */
public interface ICameraFunc {
    enum OPERATE_TYPE { CLICK, SWITCH, CHECK }

    /** The function's id; its rows' ids start with it. */
    String getId();

    boolean isSupport();

    List<IDisplayableItem<?>> getDisplayableItemClassType(Context context);

    /** Acts on a row of the function; the result goes to the handler as a message. */
    void onOperate(String id, OPERATE_TYPE type, boolean status, Handler handler);
}
