package com.calverex.sensor.dataCenter.db.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One day of a sensor's readings: its start (ms), lowest and highest reading with their times, and the sum and
 * count of its readings, whose quotient is the day's average.
 */
@Entity(tableName = "sensor_day_data")
public class SensorDayDataEntity {
    @PrimaryKey
    public long timestamp;
    public float minValue = Float.MAX_VALUE;
    public long minTimestamp;
    public float maxValue = -Float.MAX_VALUE;
    public long maxTimestamp;
    public float totalValue;
    public int totalCount;
    /** Stored as the sum over the count when the day is written. */
    private float avgValue;

    /** The day's average reading (0 for a day without readings). */
    public float getAvgValue() {
        return totalCount == 0 ? avgValue : totalValue / totalCount;
    }

    public void setAvgValue(float avgValue) {
        this.avgValue = avgValue;
    }
}
