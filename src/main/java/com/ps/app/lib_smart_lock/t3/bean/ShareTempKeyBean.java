package com.ps.app.lib_smart_lock.t3.bean;

/**
 * A temporary password to share through the app cloud (/api/v1/lock/share/temp-key): its name and
 * key, its validity in ms and, for a repeating one, the daily hours and the week days.
 */
public class ShareTempKeyBean {
    private String name;
    private String tempKey;
    private long startTimeMs;
    private long endTimeMs;
    private long productId;
    private String regularStartTime;
    private String regularEndTime;
    private String weeks;

    public void setName(String name) {
        this.name = name;
    }

    public void setTempKey(String tempKey) {
        this.tempKey = tempKey;
    }

    public void setStartTimeMs(long startTimeMs) {
        this.startTimeMs = startTimeMs;
    }

    public void setEndTimeMs(long endTimeMs) {
        this.endTimeMs = endTimeMs;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public void setRegularStartTime(String regularStartTime) {
        this.regularStartTime = regularStartTime;
    }

    public void setRegularEndTime(String regularEndTime) {
        this.regularEndTime = regularEndTime;
    }

    public void setWeeks(String weeks) {
        this.weeks = weeks;
    }
}
