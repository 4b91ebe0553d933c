package com.calverex.smart.ipc.panel.api;

import android.app.Activity;

import com.calverex.smart.api.service.MicroService;
import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P;

/**
 * The camera business service: one P2P camera per device shared by the pages that show it, counted so the last
 * page to let it go releases it.
 */
public abstract class AbsCameraBizService extends MicroService {
    public abstract IThingSmartCameraP2P createCameraP2PInside(Integer sdkProvider, String devId, Activity activity);

    public abstract void CameraP2PInsideDecrease(String devId);
}
