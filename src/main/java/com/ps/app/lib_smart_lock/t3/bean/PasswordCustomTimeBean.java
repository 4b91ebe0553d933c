/*
 * Serializable holder for a custom validity window: start and end as longs, a repeat switch,
 * repeat start and end hour and minute strings, and a repeatDay int. Each hour or minute getter
 * left-pads a one-character value with "0" and stores the padded value back, so the field itself
 * changes on the first read.
 */
package com.ps.app.lib_smart_lock.t3.bean;

import java.io.Serializable;

public class PasswordCustomTimeBean implements Serializable {

    private long effectStartTime;
    private long effectEndTime;
    private boolean isOpenRepeat;
    private String repeatStartHour;
    private String repeatStartMin;
    private String repeatEndHour;
    private String repeatEndMin;
    /**
     * An int with no range check here, 0 until set.
     */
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
        // null is returned unchanged, and only one-character strings are padded. For example, "7"
        // becomes "07", while "12" and an empty string stay as they are.
        if (repeatStartHour == null) return repeatStartHour;
        if (repeatStartHour.length() == 1) repeatStartHour = "0" + repeatStartHour;
        return repeatStartHour;
    }

    public void setRepeatStartHour(String repeatStartHour) {
        this.repeatStartHour = repeatStartHour;
    }

    public String getRepeatStartMin() {
        // Same padding rule as getRepeatStartHour: "5" turns into "05", and the padded value is
        // saved.
        if (repeatStartMin == null) return repeatStartMin;
        if (repeatStartMin.length() == 1) repeatStartMin = "0" + repeatStartMin;
        return repeatStartMin;
    }

    public void setRepeatStartMin(String repeatStartMin) {
        this.repeatStartMin = repeatStartMin;
    }

    public String getRepeatEndHour() {
        // Pads and stores like the other repeat getters, so "9" is kept as "09" from here on.
        if (repeatEndHour == null) return repeatEndHour;
        if (repeatEndHour.length() == 1) repeatEndHour = "0" + repeatEndHour;
        return repeatEndHour;
    }

    public void setRepeatEndHour(String repeatEndHour) {
        this.repeatEndHour = repeatEndHour;
    }

    public String getRepeatEndMin() {
        // Same rule again, and null passes through.
        if (repeatEndMin == null) return repeatEndMin;
        if (repeatEndMin.length() == 1) repeatEndMin = "0" + repeatEndMin;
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
