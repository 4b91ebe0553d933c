package com.calverex.smart.plugin.tuniimagepickermanager.bean;

/**
 * The cropped image in the temp folder.
 */
public class ChooseCropImageCB {
    public String path;
}
