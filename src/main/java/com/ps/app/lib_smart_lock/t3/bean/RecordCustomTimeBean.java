/*
 * Carries a flag plus a start and an end value as longs, settable in any order with no check that
 * start comes before end.
 */
package com.ps.app.lib_smart_lock.t3.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape, and changing the
 * fields changes it.
 */
public class RecordCustomTimeBean implements Serializable {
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
