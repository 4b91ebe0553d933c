/*
 * Room entity holding one fetched span per row; the database assigns the id on insert, and the
 * two-argument constructor, ignored by Room, leaves the id at 0 so it is generated.
 */
package com.calverex.sensor.dataCenter.db.entity;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/** A time span (ms) whose readings were fetched and stored. */
@Entity(tableName = "sensor_data_record")
public class SensorDataRecordEntity {
    @PrimaryKey(autoGenerate = true)
    public long id;
    public long startTime;
    public long endTime;

    public SensorDataRecordEntity() {
    }

    @Ignore
    public SensorDataRecordEntity(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
