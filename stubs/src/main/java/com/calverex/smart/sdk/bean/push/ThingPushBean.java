// Stand-in for the SDK's MQTT push (com.calverex.smart.sdk.bean.push.ThingPushBean): id, time and its notification
// part (title ct, content cc, sound, extra with link, type and device).
package com.calverex.smart.sdk.bean.push;

public class ThingPushBean {
    private String msgId, t;
    private Notification notification;

    public String getMsgId() { return msgId; }
    public void setMsgId(String msgId) { this.msgId = msgId; }
    public String getT() { return t; }
    public void setT(String t) { this.t = t; }
    public Notification getNotification() { return notification; }
    public void setNotification(Notification notification) { this.notification = notification; }

    public static class Notification {
        private String ct, cc, sound;
        private Extra extra;

        public String getCt() { return ct; }
        public void setCt(String ct) { this.ct = ct; }
        public String getCc() { return cc; }
        public void setCc(String cc) { this.cc = cc; }
        public String getSound() { return sound; }
        public void setSound(String sound) { this.sound = sound; }
        public Extra getExtra() { return extra; }
        public void setExtra(Extra extra) { this.extra = extra; }
    }

    public static class Extra {
        private String link, type, devId;

        public String getLink() { return link; }
        public void setLink(String link) { this.link = link; }
        public String getType() { return type; }
        public void setType(String type) { this.type = type; }
        public String getDevId() { return devId; }
        public void setDevId(String devId) { this.devId = devId; }
    }
}
