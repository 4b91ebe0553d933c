package com.calverex.sensor.charts;

/**
 * The time-line spacings of the chart, finest first; scaling out moves to the next one, scaling in to the one before.
 */
public enum ThingIntervalType {
    hour_15_min, hour_30_min, hour_1_hour, hour_2_hour, hour_4_hour, day_8_hour, week_1_day, week_2_day,
    month_5_day, month_15_day, year_1_month;

    /** The next coarser spacing, or null for the coarsest. */
    public static ThingIntervalType getNextType(ThingIntervalType type) {
        int next = type.ordinal() + 1;
        return next < values().length ? values()[next] : null;
    }

    /** The next finer spacing, or null for the finest. */
    public static ThingIntervalType getThingPreType(ThingIntervalType type) {
        int pre = type.ordinal() - 1;
        return pre >= 0 ? values()[pre] : null;
    }
}
