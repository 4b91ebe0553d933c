/*
 * Holds a schedule: an effective and expired pair of longs, a permanent flag, a raw time-set
 * string and an optional list of nested detail entries. The accessors only store and return
 * values, so nothing ties permanent to the time pair or checks their order. The nested
 * ScheduleDetailsBean is its own type, separate from the one in TemporaryPasswordBean.
 */
package com.ps.app.lib_smart_lock.t3.bean;

import java.util.List;

public class UserScheduleBean {

    private long effectiveTime;
    private long expiredTime;
    private boolean permanent;
    private String userTimeSet;
    /**
     * Null until set; the getter returns the stored reference, so changes made to that list change
     * this bean.
     */
    private List<ScheduleDetailsBean> scheduleDetails;

    public long getEffectiveTime() {
        return effectiveTime;
    }

    public void setEffectiveTime(long effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public long getExpiredTime() {
        return expiredTime;
    }

    public void setExpiredTime(long expiredTime) {
        this.expiredTime = expiredTime;
    }

    public boolean isPermanent() {
        return permanent;
    }

    public void setPermanent(boolean permanent) {
        this.permanent = permanent;
    }

    public List<ScheduleDetailsBean> getScheduleDetails() {
        return scheduleDetails;
    }

    public void setScheduleDetails(List<ScheduleDetailsBean> scheduleDetails) {
        this.scheduleDetails = scheduleDetails;
    }

    public String getUserTimeSet() {
        return userTimeSet;
    }

    public void setUserTimeSet(String userTimeSet) {
        this.userTimeSet = userTimeSet;
    }

    public static class ScheduleDetailsBean {

        private int workingDay;
        private boolean allDay;
        private String timeZoneId;
        /**
         * An int, narrower than the outer long effectiveTime, so values above 2,147,483,647 cannot
         * be stored here without wrapping.
         */
        private int effectiveTime;
        /**
         * Paired with effectiveTime here, whereas the outer class names its end value expiredTime.
         */
        private int invalidTime;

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
    }
}
