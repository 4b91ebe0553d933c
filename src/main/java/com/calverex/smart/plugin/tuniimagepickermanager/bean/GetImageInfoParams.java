package com.calverex.smart.plugin.tuniimagepickermanager.bean;

/**
 * The image file to describe.
 */
public class GetImageInfoParams {
    public String src;
}
