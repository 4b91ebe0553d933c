// Stand-in for the camera panel's camera manager (com.calverex.smart.ipc.camera.rnpanel.RNThingCameraManager): it
// keeps the video view that cloud (message) videos play into; no video is decoded.
package com.calverex.smart.ipc.camera.rnpanel;

public class RNThingCameraManager {
    private static final RNThingCameraManager INSTANCE = new RNThingCameraManager();
    private Object cloudVideoView;

    public static RNThingCameraManager getInstance() {
        return INSTANCE;
    }

    public void setCloudVideo2CameraP2P(Object videoView) {
        cloudVideoView = videoView;
    }

    public Object getCloudVideoView() {
        return cloudVideoView;
    }
}
