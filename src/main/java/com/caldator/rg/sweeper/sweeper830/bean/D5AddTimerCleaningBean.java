/*
 * Carries the parameters for adding or updating a timed cleaning entry: an update flag plus
 * dpiValue, time, loops and timerId strings. It implements Serializable and stores each value as
 * given, with no parsing or checks.
 */
package com.caldator.rg.sweeper.sweeper830.bean;

import java.io.Serializable;

/**
 * Description : add timed cleaning parameters
 */
public class D5AddTimerCleaningBean implements Serializable {

    /**
     * False by default, so the object describes a new timer until setUpdateTimer(true) is called.
     */
    private boolean isUpdateTimer;
    private String dpiValue;
    private String time;
    private String loops;
    private String timerId;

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

    @Override
    public String toString() {
        // Each string field is wrapped in single quotes, so an unset timerId prints as
        // timerId='null'.
        return "D7AddTimerCleaningBean{" +
                "isUpdateTimer=" + isUpdateTimer +
                ", dpiValue='" + dpiValue + '\'' +
                ", time='" + time + '\'' +
                ", loops='" + loops + '\'' +
                ", timerId='" + timerId + '\'' +
                '}';
    }
}
