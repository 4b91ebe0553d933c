// Stand-in for the camera SDK's NVR sub-camera P2P (com.calverex.smart.camera.middleware.p2p.ThingSmartNvrSubCameraP2P):
// the camera's stream is a device that is not rebuilt, so a connection is never made (connect fails, there is no
// frame to snapshot and no recording to stop); its data points are the platform stand-in's device's.
package com.calverex.smart.camera.middleware.p2p;

import com.calverex.smart.android.camera.sdk.mqtt.CameraDpManager;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;
import com.calverex.smart.home.sdk.StandInPlatform;

public abstract class ThingSmartNvrSubCameraP2P {
    /** The error a call gets when no camera stream answers. */
    public static final int ERR_NO_STREAM = -3;

    protected final String devId;
    protected final CameraDpManager dpHelper;
    private boolean connecting;

    public ThingSmartNvrSubCameraP2P(int engineId, String devId) {
        this.devId = devId;
        this.dpHelper = new CameraDpManager(devId);
        createCameraP2P(engineId, devId);
    }

    public abstract Object createCameraP2P(int engineId, String devId);

    public boolean isConnecting() {
        return connecting;
    }

    public void connect(String devId, OperationDelegateCallBack callBack) {
        connecting = true;
        StandInPlatform.post(() -> {
            if (!connecting) return;
            connecting = false;
            if (callBack != null) callBack.onFailure(0, 0, ERR_NO_STREAM);
        });
    }

    public void disconnect(OperationDelegateCallBack callBack) {
        connecting = false;
        if (callBack != null) callBack.onSuccess(0, 0, null);
    }

    public void disconnectDirect(OperationDelegateCallBack callBack) {
        disconnect(callBack);
    }

    /** No frame comes from the camera, so no picture is written. */
    public void snapshotSilence(String filePath, String fileName) {
    }

    /** Nothing records without a stream. */
    public void stopRecordLocalMp4(OperationDelegateCallBack callBack) {
        if (callBack != null) callBack.onFailure(0, 0, ERR_NO_STREAM);
    }

    public void setIgnoreAwaking(boolean ignoreAwaking) {
    }
}
