/*
 * Plain holder for one camera's entry in the gateway cover list, with public fields and matching
 * getters and setters.
 */
package com.calverex.smart.ipc.station.bean;

/** A camera's latest cover from the cloud: its picture, its time (seconds) and the picture's key. */
public class SubDeviceCoverBean {
    public String devId;
    public String picUrl;
    public long time;
    /**
     * Starts as an empty Encryption, so getEncryption returns non-null until null is set.
     */
    public Encryption encryption = new Encryption();

    public String getDevId() { return devId; }

    public void setDevId(String devId) { this.devId = devId; }

    public String getPicUrl() { return picUrl; }

    public void setPicUrl(String picUrl) { this.picUrl = picUrl; }

    public long getTime() { return time; }

    public void setTime(long time) { this.time = time; }

    public Encryption getEncryption() { return encryption; }

    public void setEncryption(Encryption encryption) { this.encryption = encryption; }

    public static class Encryption {
        /**
         * Starts empty rather than null, so getKey returns non-null until setKey(null) is called.
         */
        public String key = "";

        public String getKey() { return key; }

        public void setKey(String key) { this.key = key; }
    }
}
