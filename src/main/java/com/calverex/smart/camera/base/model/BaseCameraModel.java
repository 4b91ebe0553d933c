package com.calverex.smart.camera.base.model;

import android.content.Context;

import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.camera.base.utils.MessageUtil;
import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P;
import com.calverex.smart.sdk.bean.DeviceBean;

/**
 * A camera page's model: the device, its P2P camera from the camera SDK, and the page's handler, which gets each
 * result as a message (the code; arg1 0 for success with the data, 1 for failure with the error).
 */
public abstract class BaseCameraModel {
    protected final String devId;
    protected final SafeHandler mHandler;
    protected final IThingSmartCameraP2P mThingSmartCamera;

    public BaseCameraModel(Context ctx, String devId, SafeHandler handler) {
        this.devId = devId;
        this.mHandler = handler;
        this.mThingSmartCamera = ThingIPCSdk.getCameraInstance().createCameraP2P(devId);
    }

    /** Whether the camera device is online. */
    public boolean inOnline() {
        DeviceBean device = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(devId);
        return device != null && Boolean.TRUE.equals(device.getIsOnline());
    }

    /** Whether the P2P session to the camera is up. */
    public boolean isConnect() {
        return mThingSmartCamera != null && mThingSmartCamera.isConnecting();
    }

    protected void resultSuccess(int code, Object data) {
        mHandler.sendMessage(MessageUtil.getMessage(code, 0, data));
    }

    protected void resultError(int code, String errCode, String errMsg) {
        mHandler.sendMessage(MessageUtil.getMessage(code, 1, errMsg));
    }

    public void onDestroy() {
    }
}
