// Stand-in for the camera SDK's P2P camera listener (com.calverex.smart.camera.camerasdk.thingplayer.callback
// .AbsP2pCameraListener): a session's state and its decoded frames; each is ignored unless overridden.
package com.calverex.smart.camera.camerasdk.thingplayer.callback;

import com.calverex.smart.camera.camerasdk.bean.ThingVideoFrameInfo;

import java.nio.ByteBuffer;

public abstract class AbsP2pCameraListener {
    public void onSessionStatusChanged(Object camera, int sessionId, int sessionStatus) {
    }

    public void onReceiveFrameYUVData(int sessionId, ByteBuffer y, ByteBuffer u, ByteBuffer v, ThingVideoFrameInfo frameInfo,
                                      Object camera) {
    }

    public void onReceiveFrameYUVData(int sessionId, ByteBuffer y, ByteBuffer u, ByteBuffer v, int width, int height,
                                      int frameRate, int isKeyFrame, long timeStamp, long progress, long duration, Object camera) {
    }
}
