package com.calverex.smart.plugin.tuniphonemanager.bean;

/** The part of the screen not covered by the system bars, in pixels. */
public class SafeArea {
    public int left;
    public int top;
    public int right;
    public int bottom;
    public int width;
    public int height;
}
