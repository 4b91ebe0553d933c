/*
 * Serializable holder for one timer request. It carries an add-or-update flag, loops, time and
 * dpiValue strings, timerId and dpId strings, an sn string and a timer name. Each setter stores
 * its value unchanged and each getter returns it, with no parsing or checks.
 */
package com.caldator.rg.sweeper.sweeper830.bean;

import java.io.Serializable;

public class D5sAddTimerClearBean implements Serializable {
    /**
     * False until setUpdateOrAdd(true) is called; every string field starts as null.
     */
    private boolean updateOrAdd;
    private String loops;
    private String time;
    private String dpiValue;
    private String timerId;
    private String dpId;
    private String sn;
    private String timerName;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public boolean isUpdateOrAdd() {
        return updateOrAdd;
    }

    public void setUpdateOrAdd(boolean updateOrAdd) {
        this.updateOrAdd = updateOrAdd;
    }

    public String getDpiValue() {
        return dpiValue;
    }

    public void setDpiValue(String dpiValue) {
        this.dpiValue = dpiValue;
    }

    public String getDpId() {
        return dpId;
    }

    public void setDpId(String dpId) {
        this.dpId = dpId;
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

    public String getTimerName() {
        return timerName;
    }

    public void setTimerName(String timerName) {
        this.timerName = timerName;
    }
}
