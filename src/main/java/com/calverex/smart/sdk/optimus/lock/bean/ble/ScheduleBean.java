package com.calverex.smart.sdk.optimus.lock.bean.ble;

/**
 * When a temporary password works: all day or within times, on the week days of the workingDay mask (bit 0 = Sunday), between effectiveTime and invalidTime (minutes of the day).
 */
public class ScheduleBean {
    public boolean allDay;
    public int workingDay;
    public int effectiveTime;
    public int invalidTime;
    /** The week days of workingDay, as the lists show them. */
    public java.util.Set<DayOfWeek> dayOfWeeks;

    /** A week day and its bit in the workingDay mask. */
    public enum DayOfWeek {
        SUNDAY(1), MONDAY(1 << 1), TUESDAY(1 << 2), WEDNESDAY(1 << 3), THURSDAY(1 << 4), FRIDAY(1 << 5), SATURDAY(1 << 6);

        private final int bit;

        DayOfWeek(int bit) {
            this.bit = bit;
        }

        public int getBit() {
            return bit;
        }
    }
}
