// Stand-in for the platform's cloud timer (com.calverex.smart.sdk.bean.Timer): its id, time ("HH:mm"),
// week loops, the data points it sends (JSON) and whether it is on (status 1).
package com.calverex.smart.sdk.bean;

public class Timer {
    private String timerId;
    private String time;
    private String loops;
    private String value;
    private String aliasName;
    private int status;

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

    public boolean isOpen() { return status == 1; }

    public void setStatus(int status) { this.status = status; }
}
