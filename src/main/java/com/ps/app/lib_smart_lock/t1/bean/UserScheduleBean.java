/*
 * Holds a user's access schedule: an overall effective and expiry time, a permanent flag, a
 * time-set string and a list of recurring daily windows. T1EffectTimeModel.updateUser fills one
 * instance and sends it under the timeScheduleInfo key of a schedule-update request. The accessors
 * only store and return values, with no checks.
 */
package com.ps.app.lib_smart_lock.t1.bean;

import java.util.List;

/**
 * 智能锁用户时间表列表实体类
 */
public class UserScheduleBean {

    private long effectiveTime;
    /**
     * In updateUser both long times are epoch milliseconds: an effective time T gives an expiry of
     * T + 3,600,000.
     */
    private long expiredTime;
    private boolean permanent;
    /**
     * Stored by reference; updateUser adds its one entry to the list before setting that entry's
     * fields, which still works because the list holds the same object.
     */
    private List<ScheduleDetailsBean> scheduleDetails;
    private String userTimeSet;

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

        private String timeZoneId;
        private boolean allDay;
        /**
         * In updateUser these ints are 480 and 540, from 1440/3 and 1440/3 + 60.
         */
        private int effectiveTime;
        private int invalidTime;
        private int workingDay;

        public String getTimeZoneId() {
            return timeZoneId;
        }

        public void setTimeZoneId(String timeZoneId) {
            this.timeZoneId = timeZoneId;
        }

        public boolean isAllDay() {
            return allDay;
        }

        public void setAllDay(boolean allDay) {
            this.allDay = allDay;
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

        public int getWorkingDay() {
            return workingDay;
        }

        public void setWorkingDay(int workingDay) {
            this.workingDay = workingDay;
        }
    }
}
