// Stand-in for the old-name SDK "new messages" flags (com.tuya.smart.home.sdk.bean.MessageHasNew).
package com.tuya.smart.home.sdk.bean;

public class MessageHasNew {
    private boolean alarm;
    private boolean family;
    private boolean notification;

    public boolean isAlarm() { return alarm; }
    public void setAlarm(boolean alarm) { this.alarm = alarm; }
    public boolean isFamily() { return family; }
    public void setFamily(boolean family) { this.family = family; }
    public boolean isNotification() { return notification; }
    public void setNotification(boolean notification) { this.notification = notification; }
}
