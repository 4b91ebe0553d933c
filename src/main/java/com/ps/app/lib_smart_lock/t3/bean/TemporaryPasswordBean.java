/*
 * Holds a record with a number, a name, type codes, status ints, an effective window as long
 * values and an optional list of schedule entries. The nested ScheduleDetailsBean is a separate
 * type from UserScheduleBean.ScheduleDetailsBean despite the shared simple name, and it adds start
 * and end minute fields. All accessors store and return values unchanged, and nothing checks that
 * the window or the minutes are in order.
 */
package com.ps.app.lib_smart_lock.t3.bean;

import java.util.List;

public class TemporaryPasswordBean {

    private int phase;
    private int opModeSubType;
    /**
     * A long, while the nested schedule's effectiveTime is an int; a value such as
     * 1,700,000,000,000 exceeds the int limit of 2,147,483,647 and would wrap if cast across.
     */
    private long effectiveTime; //有效时间
    private long invalidTime;
    private int opModeType;    //密码类型
    private long unlockBindingId;
    /**
     * An int rather than a boolean, so the setter accepts any int value.
     */
    private int effective;
    private String name;       //名字
    private int failReason;
    private int sn;            //编号
    /**
     * Null until set; callers must handle null and an empty list as two separate states.
     */
    private List<ScheduleDetailsBean> scheduleDetails;

    public int getPhase() {
        return phase;
    }

    public void setPhase(int phase) {
        this.phase = phase;
    }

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

    /**
     * Returns the stored list itself, so changes made through it change this bean.
     */
    public List<ScheduleDetailsBean> getScheduleDetails() {
        return scheduleDetails;
    }

    /**
     * Keeps the caller's list reference instead of copying it.
     */
    public void setScheduleDetails(List<ScheduleDetailsBean> scheduleDetails) {
        this.scheduleDetails = scheduleDetails;
    }

    public static class ScheduleDetailsBean {

        private int workingDay;
        private boolean allDay;
        private String timeZoneId;
        private int effectiveTime;
        private int invalidTime;
        /**
         * The setters accept an endMinute below startMinute, and negative values too; callers must
         * enforce any ordering rule.
         */
        private int startMinute;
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
