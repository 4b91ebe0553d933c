/*
 * Holds two URL strings and an integer angle as a mutable record with pass-through accessors. It
 * inherits Object.toString, so logging it prints the class name and hash code, not the fields.
 */
package com.calverex.thinglock.videolock.bean;

public class RemoteMediaBean {
    public String mediaUrl;
    public String fileUrl;
    public int angle;

    public int getAngle() {
        return angle;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }


    public void setAngle(int angle) {
        this.angle = angle;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }
}
