package com.calverex.smart.plugin.tuniimagepickermanager.bean;

/**
 * The video file to describe.
 */
public class GetVideoInfoParams {
    public String src;
}
