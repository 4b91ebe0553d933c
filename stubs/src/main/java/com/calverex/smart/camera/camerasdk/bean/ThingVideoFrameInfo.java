// Stand-in for the camera SDK's decoded frame info (com.calverex.smart.camera.camerasdk.bean.ThingVideoFrameInfo).
package com.calverex.smart.camera.camerasdk.bean;

public class ThingVideoFrameInfo {
    public int width;
    public int height;
    public int frameRate;
    public int isKeyFrame;
    public long timeStamp;
    public long progress;
    public long duration;
}
