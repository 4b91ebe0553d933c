// Stand-in for the camera SDK's core (com.calverex.smart.android.camera.sdk.api.IThingIPCCore): the camera of a device
// and what it supports. ThingIPCSdk hands out the plain stand-in.
package com.calverex.smart.android.camera.sdk.api;

import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P;

public interface IThingIPCCore {
    IThingSmartCameraP2P createCameraP2P(String devId);

    CameraConfig getCameraConfig(String devId);

    /** What a device's camera supports. */
    interface CameraConfig {
        boolean isSupportPickup();

        boolean isSupportSpeaker();

        int getDefaultTalkBackMode();
    }
}
