package com.calverex.smart.plugin.tuniimagepickermanager.bean;

/**
 * One chosen image in the temp folder: its path and size in bytes.
 */
public class TempFileCB {
    public String path;
    public long size;
}
