/*
 * Serializable holder for one timed-cleaning entry. It keeps a flag for whether an existing timer
 * is being updated, and the timer id, dpi value, time and loop count, all as strings with plain
 * getters and setters.
 */
package com.caldator.rg.sweeper.t7.bean;

import java.io.Serializable;

public class T7AddTimerCleaningBean implements Serializable {
    /**
     * The boolean keeps its is prefix, so its accessors are isUpdateTimer and setUpdateTimer
     * rather than getIsUpdateTimer.
     */
    private boolean isUpdateTimer;
    private String dpiValue;
    private String time;
    private String loops;

    public boolean isUpdateTimer() {
        return isUpdateTimer;
    }

    public void setUpdateTimer(boolean updateTimer) {
        isUpdateTimer = updateTimer;
    }
    public String getDpiValue() {
        return dpiValue;
    }

    public void setDpiValue(String dpiValue) {
        this.dpiValue = dpiValue;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getLoops() {
        return loops;
    }

    public void setLoops(String loops) {
        this.loops = loops;
    }

    public String getTimerId() {
        return timerId;
    }

    public void setTimerId(String timerId) {
        this.timerId = timerId;
    }

    private String timerId;

    /**
     * Debug text for all five fields. The string fields are wrapped in single quotes, so a null
     * shows as 'null'.
     */
    @Override
    public String toString() {
        return "D7AddTimerCleaningBean{" +
                "isUpdateTimer=" + isUpdateTimer +
                ", dpiValue='" + dpiValue + '\'' +
                ", time='" + time + '\'' +
                ", loops='" + loops + '\'' +
                ", timerId='" + timerId + '\'' +
                '}';
    }
}
