package com.calverex.smart.camera.biz.impl;

import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P;

import java.util.HashMap;
import java.util.Map;

/** One camera P2P object per engine and device, made by the camera SDK the first time it is asked for. */
class CameraP2pManager {
    private static final CameraP2pManager INSTANCE = new CameraP2pManager();
    private final Map<String, IThingSmartCameraP2P> cameras = new HashMap<>();

    static CameraP2pManager getInstance() {
        return INSTANCE;
    }

    synchronized IThingSmartCameraP2P get(int engineId, String devId) {
        return cameras.computeIfAbsent(engineId + "_" + devId, k -> ThingIPCSdk.getCameraInstance().createCameraP2P(devId));
    }
}
