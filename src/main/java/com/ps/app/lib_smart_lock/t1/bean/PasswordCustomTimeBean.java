/*
 * Serializable settings for a password's custom validity: a start and an end as long values, plus
 * an optional daily repeat window with its days in repeatDay. The repeat hour and minute fields
 * are strings whose getters pad a single character to two digits and store the padded value back,
 * so reading one changes the field. Setters store whatever they are given.
 */
package com.ps.app.lib_smart_lock.t1.bean;

import java.io.Serializable;

public class PasswordCustomTimeBean implements Serializable {

    private long effectStartTime;
    private long effectEndTime;

    /**
     * The accessors are isOpenRepeat and setOpenRepeat, so JavaBean introspection names this
     * property openRepeat, not after the field.
     */
    private boolean isOpenRepeat;
    private String repeatStartHour;
    private String repeatStartMin;
    private String repeatEndHour;
    private String repeatEndMin;
    private int repeatDay;

    public long getEffectStartTime() {
        return effectStartTime;
    }

    public void setEffectStartTime(long effectStartTime) {
        this.effectStartTime = effectStartTime;
    }

    public long getEffectEndTime() {
        return effectEndTime;
    }

    public void setEffectEndTime(long effectEndTime) {
        this.effectEndTime = effectEndTime;
    }

    public boolean isOpenRepeat() {
        return isOpenRepeat;
    }

    public void setOpenRepeat(boolean openRepeat) {
        isOpenRepeat = openRepeat;
    }

    public String getRepeatStartHour() {
        // Null passes through unchanged.
        if (repeatStartHour == null) return repeatStartHour;
        // "5" becomes "05" and is written back; "" and strings of two or more characters are
        // returned as they are.
        if (repeatStartHour.length() == 1) {
            repeatStartHour = "0" + repeatStartHour;
        }
        return repeatStartHour;
    }

    public void setRepeatStartHour(String repeatStartHour) {
        this.repeatStartHour = repeatStartHour;
    }

    public String getRepeatStartMin() {
        if (repeatStartMin == null) return repeatStartMin;
        if (repeatStartMin.length() == 1) {
            repeatStartMin = "0" + repeatStartMin;
        }
        return repeatStartMin;
    }

    public void setRepeatStartMin(String repeatStartMin) {
        this.repeatStartMin = repeatStartMin;
    }

    public String getRepeatEndHour() {
        if (repeatEndHour == null) return repeatEndHour;
        if (repeatEndHour.length() == 1) {
            repeatEndHour = "0" + repeatEndHour;
        }
        return repeatEndHour;
    }

    public void setRepeatEndHour(String repeatEndHour) {
        this.repeatEndHour = repeatEndHour;
    }

    public String getRepeatEndMin() {
        if (repeatEndMin == null) return repeatEndMin;
        if (repeatEndMin.length() == 1) {
            repeatEndMin = "0" + repeatEndMin;
        }
        return repeatEndMin;
    }

    public void setRepeatEndMin(String repeatEndMin) {
        this.repeatEndMin = repeatEndMin;
    }

    public int getRepeatDay() {
        return repeatDay;
    }

    public void setRepeatDay(int repeatDay) {
        this.repeatDay = repeatDay;
    }
}
