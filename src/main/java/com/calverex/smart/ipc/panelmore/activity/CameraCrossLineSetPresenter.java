/*
 * Connects a list settings page to CameraCrossLineSetModel. The page's clicks and switches go to
 * the model's onOperate, and the model's messages come back on the main looper through a
 * SafeHandler into handleMessage. The preferences file is kept per device by adding the device id
 * to its name, and the model is handed that same store.
 */
package com.calverex.smart.ipc.panelmore.activity;

import android.content.Context;
import android.os.Looper;
import android.os.Message;

import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.camera.base.activity.BaseListActivity;
import com.calverex.smart.camera.base.func.ICameraFunc;
import com.calverex.smart.camera.utils.SharedPreferencesUtil;

/**
 * The cross-line settings page: the list of its model; the frame switch is kept on the phone, and the list is
 * shown again with it (the width and frame-rate rows only while it is on).
 */
public class CameraCrossLineSetPresenter {
    static final String PREFS = "ipc_camera_cross_line";
    static final String KEY_OPEN = "ipc_camera_motion_cross_line_iva";

    private final BaseListActivity mView;
    private final SharedPreferencesUtil mPrefs;
    private final CameraCrossLineSetModel mModel;

    public CameraCrossLineSetPresenter(Context context, String devId, BaseListActivity view) {
        mView = view;
        mPrefs = new SharedPreferencesUtil(context, PREFS + "_" + devId);
        mModel = new CameraCrossLineSetModel(context, devId, mPrefs, new SafeHandler(this::handleMessage, Looper.getMainLooper()));
    }

    private boolean handleMessage(Message msg) {
        if (msg.what == CameraCrossLineSetModel.MSG_CROSS_LINE_SHOW) {
            // Boolean.TRUE.equals stores false for any obj that is not Boolean.TRUE, null
            // included.
            mPrefs.setBooleanValue(KEY_OPEN, Boolean.TRUE.equals(msg.obj));
            mView.updateSettingList(mModel.getListShowData());
        }
        return true;
    }

    public void onResume() {
        mView.updateSettingList(mModel.getListShowData());
    }

    public void onPause() {
    }

    public void onDestroy() {
        mModel.onDestroy();
    }

    public void onClick(String id) {
        // A click passes false as its status; only onSwitched passes a real on/off value.
        mModel.onOperate(id, ICameraFunc.OPERATE_TYPE.CLICK, false);
    }

    public void onSwitched(String id, boolean isOpen) {
        mModel.onOperate(id, ICameraFunc.OPERATE_TYPE.SWITCH, isOpen);
    }
}
