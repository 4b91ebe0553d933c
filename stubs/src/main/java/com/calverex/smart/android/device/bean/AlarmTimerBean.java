// Stand-in for the platform SDK's alarm timer (com.calverex.smart.android.device.bean.AlarmTimerBean): a
// timer kept for a device and task: its id, time ("HH:mm", 24 h), week loops ("0111110", Sunday first),
// the data points it sets (JSON), its note, whether it is on and whether the phone is told when it runs.
package com.calverex.smart.android.device.bean;

import java.io.Serializable;

public class AlarmTimerBean implements Serializable {
    private String timerId;
    private String time;
    private String loops = "0000000";
    private String value = "{}";
    private String aliasName;
    private boolean open = true;
    private boolean appPush;
    private String groupId;

    public String getTimerId() { return timerId; }
    public void setTimerId(String timerId) { this.timerId = timerId; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    public String getLoops() { return loops; }
    public void setLoops(String loops) { this.loops = loops; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
    public String getAliasName() { return aliasName; }
    public void setAliasName(String aliasName) { this.aliasName = aliasName; }
    public boolean isOpen() { return open; }
    public void setOpen(boolean open) { this.open = open; }
    public boolean isAppPush() { return appPush; }
    public void setAppPush(boolean appPush) { this.appPush = appPush; }
    public String getGroupId() { return groupId; }
    public void setGroupId(String groupId) { this.groupId = groupId; }
    public int getStatus() { return open ? 1 : 0; }
    public boolean isIsAppPush() { return appPush; }
}
