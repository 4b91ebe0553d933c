/*
 * Serializable time value kept both as hour and minute strings and as a separate long; the two
 * forms are set independently and never synced. The string getters pad one character to two and
 * write the result back.
 */
package com.ps.app.lib_smart_lock.t1.bean;

import java.io.Serializable;

public class PasswordTimeBean implements Serializable {

    private String hour;
    private String min;
    private long longTime;

    public long getLongTime() {
        return longTime;
    }

    public void setLongTime(long longTime) {
        this.longTime = longTime;
    }

    public String getHour() {
        // Null is returned as is; "9" becomes "09" and stays stored that way.
        if (hour == null) return hour;
        if (hour.length() == 1) {
            hour = "0" + hour;
        }
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public String getMin() {
        if (min == null) return min;
        if (min.length() == 1) {
            min = "0" + min;
        }
        return min;
    }

    public void setMin(String min) {
        this.min = min;
    }


}
