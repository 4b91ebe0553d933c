// Stand-in for the media player SDK's decoded frame details (com.calverex.smart.mediaplayer.bean.ThingVideoFrameInfo).
package com.calverex.smart.mediaplayer.bean;

public class ThingVideoFrameInfo {
    public float angle_;
    public int nWidth;
    public int nHeight;
}
