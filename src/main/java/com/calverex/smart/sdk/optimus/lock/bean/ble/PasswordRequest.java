/*
 * Holds a password request whose effective and invalid times are normalized to seconds on entry.
 * When no schedule was added, the schedule falls back to a single all-day entry. setSchedule
 * appends rather than replaces, so repeated calls build up the list.
 */
package com.calverex.smart.sdk.optimus.lock.bean.ble;

import java.util.ArrayList;
import java.util.List;

public class PasswordRequest {

    private String id;
    private String name;
    private String password;
    private int sn;
    private long effectiveTime;
    private long invalidTime;
    private int availTime;
    /**
     * This final list is owned by the bean. setSchedule adds to it and getSchedule returns it
     * directly, so changes a caller makes to the returned list change the request.
     */
    private final List<ScheduleBean> schedule = new ArrayList<>();

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setAvailTime(int availTime) {
        this.availTime = availTime;
    }

    public void setEffectiveTime(long effectiveTime) {
        // Tells units apart by decimal digit count. A 13-digit value is read as milliseconds and
        // divided by 1000, so 1700000000123 becomes 1700000000. A 10-digit value is kept as
        // seconds. Any other length, including 0 or a negative number, leaves the previous value
        // untouched without error.
        if (String.valueOf(effectiveTime).length() == 13) {
            this.effectiveTime = effectiveTime / 1000;
        } else if (String.valueOf(effectiveTime).length() == 10) {
            this.effectiveTime = effectiveTime;
        }
    }

    public void setInvalidTime(long invalidTime) {
        // Applies the same digit-count rule as setEffectiveTime: divide 13 digits by 1000, keep 10
        // digits, ignore anything else.
        if (String.valueOf(invalidTime).length() == 13) {
            this.invalidTime = invalidTime / 1000;
        } else if (String.valueOf(invalidTime).length() == 10) {
            this.invalidTime = invalidTime;
        }
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setSchedule(ScheduleBean scheduleBean) {
        this.schedule.add(scheduleBean);
    }

    public void setSn(int sn) {
        this.sn = sn;
    }

    public int getAvailTime() {
        return availTime;
    }

    public int getSn() {
        return sn;
    }

    public long getEffectiveTime() {
        return effectiveTime;
    }

    public long getInvalidTime() {
        return invalidTime;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    public List<ScheduleBean> getSchedule() {
        // If the schedule list is empty, appends one ScheduleBean with allDay true and workingDay
        // 127 and keeps it. This getter therefore mutates the list, and a setSchedule call after
        // it adds a second entry beside the default.
        if (schedule.size() == 0) {
            final ScheduleBean scheduleBean = new ScheduleBean();
            scheduleBean.allDay = true;
            scheduleBean.workingDay = 127;
            schedule.add(scheduleBean);
        }
        return schedule;
    }

    @Override
    public String toString() {
        return "PasswordRequest{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", password='" + password + '\'' +
                ", schedule=" + schedule +
                ", sn=" + sn +
                ", effectiveTime=" + effectiveTime +
                ", invalidTime=" + invalidTime +
                ", availTime=" + availTime +
                '}';
    }
}
