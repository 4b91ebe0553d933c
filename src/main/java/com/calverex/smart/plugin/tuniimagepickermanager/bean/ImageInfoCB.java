package com.calverex.smart.plugin.tuniimagepickermanager.bean;

/**
 * An image's size in pixels, its file type and its path.
 */
public class ImageInfoCB {
    public int width;
    public int height;
    public String type;
    public String path;
}
