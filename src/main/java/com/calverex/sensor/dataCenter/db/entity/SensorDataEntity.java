package com.calverex.sensor.dataCenter.db.entity;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * One minute's reading of a sensor (temperature or humidity, by database): its time (ms), value and where it came
 * from: 1 a reading, 3 a gap filled with the reading before it, 4 a minute without data.
 */
@Entity(tableName = "sensor_data")
public class SensorDataEntity {
    @PrimaryKey
    public long timestamp;
    public float value;
    public int from;

    public SensorDataEntity() {
    }

    @Ignore
    public SensorDataEntity(float value, long timestamp, int from) {
        this.value = value;
        this.timestamp = timestamp;
        this.from = from;
    }

    public long getTimestamp() { return timestamp; }
    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
    public float getValue() { return value; }
    public void setValue(float value) { this.value = value; }
    public int getFrom() { return from; }
    public void setFrom(int from) { this.from = from; }

    /** Not a filled gap nor an empty minute. */
    public boolean isRealData() {
        return from != 3 && from != 4;
    }
}
