// Stand-in for the camera SDK's P2P camera listener (named by the video-lock IPC API only).
package com.calverex.smart.camera.camerasdk.thingplayer.callback;

public abstract class AbsP2pCameraListener {
    /** A decoded video frame (its planes, size, rate, key flag, time and progress); nothing to do by default. */
    public void onReceiveFrameYUVData(int sessionId, java.nio.ByteBuffer y, java.nio.ByteBuffer u, java.nio.ByteBuffer v,
                                      int width, int height, int nFrameRate, int nIsKeyFrame, long timestamp,
                                      long nProgress, long nDuration, Object camera) {
    }
}
