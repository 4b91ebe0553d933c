package com.calverex.smart.plugin.tuniimagepickermanager.bean;

/**
 * A video's length in seconds, its size in bytes and its frame size in pixels.
 */
public class VideoInfoCB {
    public double duration;
    public long size;
    public int width;
    public int height;
}
