/*
 * Serializable record of a custom time range: a start and an end stored as long values with no
 * ordering check, plus a separately set same-day flag.
 */
package com.ps.app.lib_smart_lock.t1.bean;

import java.io.Serializable;

public class RecordCustomTimeBean implements Serializable {

    //自定义时是否是同一天
    private boolean isOnDay;
    private long startTimer;
    private long endTimer;

    public boolean isOnDay() {
        return isOnDay;
    }

    public void setOnDay(boolean onDay) {
        isOnDay = onDay;
    }

    public long getStartTimer() {
        return startTimer;
    }

    public void setStartTimer(long startTimer) {
        this.startTimer = startTimer;
    }

    public long getEndTimer() {
        return endTimer;
    }

    public void setEndTimer(long endTimer) {
        this.endTimer = endTimer;
    }
}
