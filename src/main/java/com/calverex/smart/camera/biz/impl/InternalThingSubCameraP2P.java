/*
 * Extends the NVR sub-camera P2P channel for a single device, adding app-specific steps around the
 * parent's connect, snapshot and recording calls. At construction it registers a foreground
 * listener with the camera UI service, and that listener drops the link if the app goes to the
 * background while a connection is still in progress. Before connecting, it publishes the
 * wireless_awake data point when the device supports it, its SDK provider is 3 and awaking has not
 * been switched off. Silent snapshots are encrypted and evicted from the image cache after the
 * parent writes them, and finished MP4 recordings are registered with the media album.
 */
package com.calverex.smart.camera.biz.impl;

import android.app.Activity;

import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.device.event.ForeGroundStatusModel;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;
import com.calverex.smart.camera.ipccamerasdk.utils.CameraConstant;
import com.calverex.smart.camera.middleware.p2p.ThingSmartNvrSubCameraP2P;
import com.calverex.smart.camera.utils.AppUtils;
import com.calverex.smart.camera.utils.ImageEncryptionUtil;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.camera.utils.MediaScannerUtils;
import com.calverex.smart.ipc.panel.api.AbsCameraUiService;
import com.calverex.smart.ipc.panel.api.IPCEventCallback;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.lang.ref.WeakReference;

class InternalThingSubCameraP2P extends ThingSmartNvrSubCameraP2P {

    private static final String TAG = "InternalThingSubCameraP2P";
    /**
     * When true, connect skips the wake-up publish; only setIgnoreAwaking changes it, and it
     * starts false.
     */
    private boolean ignoreAwaking = false;
    private IPCEventCallback<Object> foregroundCallback;

    InternalThingSubCameraP2P(String devId, Activity activity) {
        // Passes the fixed value 3 to the parent constructor together with devId.
        super(3, devId);

        // If no UI service is found, no listener is registered, so going to the background never
        // triggers the automatic disconnect.
        AbsCameraUiService cameraUiService = (AbsCameraUiService) MicroContext.findServiceByInterface(AbsCameraUiService.class.getName());
        if (cameraUiService != null) {
            // The service holds the listener only through a WeakReference; this object keeps it
            // strongly reachable in a field so it stays registered while this object lives.
            cameraUiService.addWeakCallback(new WeakReference<>(foregroundCallback = new IPCEventCallback<Object>() {
                @Override
                public void onResult(Object o) {
                    if (o instanceof ForeGroundStatusModel) {
                        ForeGroundStatusModel foreGroundStatusModel = (ForeGroundStatusModel) o;
                        // Only a connection that is still in progress is dropped; the qualified
                        // super is needed because plain super inside the anonymous class would
                        // mean its own parent. The null callback means nobody is told the result.
                        if (!foreGroundStatusModel.isForeground() && isConnecting()) {
                            InternalThingSubCameraP2P.super.disconnect(null);
                        }
                    }
                }
            }));
        }

    }

    @Override
    public Object createCameraP2P(int engineId, String devId) {
        L.i(TAG, "createCameraP2P, provider: " + engineId + ", devId: " + devId);
        // Returns whatever CameraP2pManager's singleton holds for this engine id and devId pair.
        return CameraP2pManager.getInstance().get(engineId, devId);
    }

    @Override
    public void connect(String tId, OperationDelegateCallBack operationDelegateCallBack) {
        // If the device bean or dpHelper is missing, the wake-up step is skipped and the parent
        // connect still runs.
        DeviceBean deviceBean = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(tId);
        // 支持 wireless_awake 时先下发唤醒
        if (deviceBean != null && dpHelper != null && dpHelper.querySupportByDPCode("wireless_awake")) {
            int sdkProvider = CameraConstant.getSdkProvider(deviceBean);
            L.i(TAG, "IPC wireless_awake sdkProvider =" + sdkProvider);
            // The publish uses a null callback and is not awaited, so super.connect starts right
            // after it is sent rather than after the device confirms.
            if (sdkProvider == 3 && !ignoreAwaking) {
                dpHelper.publishDps("wireless_awake", true, null);
            }
        }
        super.connect(tId, operationDelegateCallBack);
    }

    @Override
    public void snapshotSilence(String filePath, String fileName) {
        super.snapshotSilence(filePath, fileName);
        // Plain concatenation, so filePath must end with a separator: "/snap/" + "a.jpg" gives
        // "/snap/a.jpg".
        String fullPath = filePath + fileName;
        // Encrypts the file just written by the parent, using the key getK returns for this devId.
        ImageEncryptionUtil.encryptImage(AppUtils.getContext(), ImageEncryptionUtil.getK(devId), fullPath);
        // Drops any cached image for this path so a stale copy from before encryption isn't shown.
        FrescoUtils.evictFromCache(fullPath);
    }

    @Override
    public void stopRecordLocalMp4(final OperationDelegateCallBack callBack) {
        // The parent's result is wrapped: on success, s is handed to notifyAlbum as an MP4 path
        // and the path it returns replaces s. With a null callBack the album step is skipped
        // entirely.
        super.stopRecordLocalMp4(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int i, int i1, String s) {
                if (callBack != null) {
                    MediaScannerUtils mediaScannerUtils = new MediaScannerUtils(ThingSdk.getApplication());
                    String path = mediaScannerUtils.notifyAlbum(s, "video/mp4");
                    callBack.onSuccess(i, i1, path);
                }
            }

            @Override
            public void onFailure(int i, int i1, int i2) {
                if (callBack != null) {
                    callBack.onFailure(i, i1, i2);
                }
            }
        });
    }

    @Override
    public void disconnectDirect(OperationDelegateCallBack operationDelegateCallBack) {
        // Calls the parent's disconnect directly and forwards the caller's callback.
        super.disconnect(operationDelegateCallBack);
    }

    @Override
    public void setIgnoreAwaking(boolean ignoreAwaking) {
        this.ignoreAwaking = ignoreAwaking;
    }
}
