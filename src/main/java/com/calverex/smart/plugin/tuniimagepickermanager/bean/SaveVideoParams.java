/*
 * Holds the path of a video file to save.
 */
package com.calverex.smart.plugin.tuniimagepickermanager.bean;

public class SaveVideoParams {
    public String filePath;
}
