/*
 * Holds one temporary password record: its type and subtype codes, name, validity window, binding
 * and serial numbers, status values and a list of recurring schedule entries. All members are
 * plain fields behind getters and setters with no checks, so numbers default to 0 and the name and
 * schedule list to null until set. The nested schedule class describes one recurring window with
 * its own time zone, day and minute fields.
 */
package com.ps.app.lib_smart_lock.t1.bean;

import java.util.List;

/**
 * 临时密码实体类
 */
public class TemporaryPasswordBean {
    /**
     * phase is declared ahead of the other fields together with its accessors; its position has no
     * effect on behaviour.
     */
    private int phase;

    public int getPhase() {
        return phase;
    }

    public void setPhase(int phase) {
        this.phase = phase;
    }

    private int opModeSubType;
    /**
     * The top-level effectiveTime and invalidTime are longs, while the same-named fields in
     * ScheduleDetailsBean are ints, so a value copied into the nested fields needs an explicit
     * cast and loses its upper bits past the int range.
     */
    private long effectiveTime;
    private long invalidTime;
    private int opModeType;
    private long unlockBindingId;
    private int effective;
    private String name;
    private int failReason;
    private int sn;
    /**
     * Null until set; getScheduleDetails returns the stored list itself, so edits by a caller
     * change this bean's contents.
     */
    private List<ScheduleDetailsBean> scheduleDetails;

    public int getOpModeSubType() {
        return opModeSubType;
    }

    public void setOpModeSubType(int opModeSubType) {
        this.opModeSubType = opModeSubType;
    }

    public long getEffectiveTime() {
        return effectiveTime;
    }

    public void setEffectiveTime(long effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public long getInvalidTime() {
        return invalidTime;
    }

    public void setInvalidTime(long invalidTime) {
        this.invalidTime = invalidTime;
    }

    public int getOpModeType() {
        return opModeType;
    }

    public void setOpModeType(int opModeType) {
        this.opModeType = opModeType;
    }

    public long getUnlockBindingId() {
        return unlockBindingId;
    }

    public void setUnlockBindingId(long unlockBindingId) {
        this.unlockBindingId = unlockBindingId;
    }

    public int getEffective() {
        return effective;
    }

    public void setEffective(int effective) {
        this.effective = effective;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getFailReason() {
        return failReason;
    }

    public void setFailReason(int failReason) {
        this.failReason = failReason;
    }

    public int getSn() {
        return sn;
    }

    public void setSn(int sn) {
        this.sn = sn;
    }

    public List<ScheduleDetailsBean> getScheduleDetails() {
        return scheduleDetails;
    }

    public void setScheduleDetails(List<ScheduleDetailsBean> scheduleDetails) {
        this.scheduleDetails = scheduleDetails;
    }

    /**
     * One recurring window; startMinute/endMinute and effectiveTime/invalidTime are separate int
     * pairs and none is computed from another.
     */
    public static class ScheduleDetailsBean {

        /**
         * allDay is only a stored flag; setting it true leaves the minute fields unchanged.
         */
        private boolean allDay;
        private String timeZoneId;
        private int effectiveTime;
        private int invalidTime;
        private int startMinute;
        private int workingDay;
        private int endMinute;

        public int getWorkingDay() {
            return workingDay;
        }

        public void setWorkingDay(int workingDay) {
            this.workingDay = workingDay;
        }

        public boolean isAllDay() {
            return allDay;
        }

        public void setAllDay(boolean allDay) {
            this.allDay = allDay;
        }

        public String getTimeZoneId() {
            return timeZoneId;
        }

        public void setTimeZoneId(String timeZoneId) {
            this.timeZoneId = timeZoneId;
        }

        public int getEffectiveTime() {
            return effectiveTime;
        }

        public void setEffectiveTime(int effectiveTime) {
            this.effectiveTime = effectiveTime;
        }

        public int getInvalidTime() {
            return invalidTime;
        }

        public void setInvalidTime(int invalidTime) {
            this.invalidTime = invalidTime;
        }

        public int getStartMinute() {
            return startMinute;
        }

        public void setStartMinute(int startMinute) {
            this.startMinute = startMinute;
        }

        public int getEndMinute() {
            return endMinute;
        }

        public void setEndMinute(int endMinute) {
            this.endMinute = endMinute;
        }
    }
}
