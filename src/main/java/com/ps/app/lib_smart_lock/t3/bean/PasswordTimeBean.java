/*
 * Serializable holder for a long time plus hour and minute strings. getHour and getMin pad
 * one-character values with "0" and save the result, so "9" reads back as "09".
 */
package com.ps.app.lib_smart_lock.t3.bean;

import java.io.Serializable;

public class PasswordTimeBean implements Serializable {

    private long longTime;
    private String hour;
    private String min;

    public long getLongTime() {
        return longTime;
    }

    public void setLongTime(long longTime) {
        this.longTime = longTime;
    }

    public String getHour() {
        if (hour == null) return hour;
        if (hour.length() == 1) hour = "0" + hour;
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public String getMin() {
        // null passes through untouched.
        if (min == null) return min;
        if (min.length() == 1) min = "0" + min;
        return min;
    }

    public void setMin(String min) {
        this.min = min;
    }
}
