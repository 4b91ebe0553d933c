// Stand-in for the platform SDK's do-not-disturb period (com.calverex.smart.sdk.bean.message.DeviceAlarmNotDisturbVO).
package com.calverex.smart.sdk.bean.message;

import java.io.Serializable;

public class DeviceAlarmNotDisturbVO implements Serializable {
    private long id;
    private String startTime;
    private String endTime;
    private String loops;
    private String devIds;
    private boolean allDevIds;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getStartTime() { return startTime; }
    public void setStartTime(String startTime) { this.startTime = startTime; }
    public String getEndTime() { return endTime; }
    public void setEndTime(String endTime) { this.endTime = endTime; }
    public String getLoops() { return loops; }
    public void setLoops(String loops) { this.loops = loops; }
    /** The chosen devices as a JSON array of ids. */
    public String getDevIds() { return devIds; }
    public void setDevIds(String devIds) { this.devIds = devIds; }
    public boolean isAllDevIds() { return allDevIds; }
    public void setAllDevIds(boolean allDevIds) { this.allDevIds = allDevIds; }
}
