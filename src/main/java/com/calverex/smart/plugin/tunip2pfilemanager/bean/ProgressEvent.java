/*
 * Progress payload for one device and file path; progress is a nullable Float.
 */
package com.calverex.smart.plugin.tunip2pfilemanager.bean;

public class ProgressEvent {
    public String deviceId;
    public String filePath;
    public Float progress;
}
