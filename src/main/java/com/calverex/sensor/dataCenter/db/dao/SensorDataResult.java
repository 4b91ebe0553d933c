package com.calverex.sensor.dataCenter.db.dao;

import com.calverex.sensor.dataCenter.core.ThingSensorTemHumDBType;
import com.calverex.sensor.dataCenter.db.entity.SensorDataEntity;

import java.util.List;

/** The readings of a time span at the asked points, with the span's lowest, highest and average reading. */
public class SensorDataResult {
    public ThingSensorTemHumDBType type;
    public long startTime;
    public long endTime;
    public List<Long> timestamps;
    public List<SensorDataEntity> list;
    public SensorDataEntity min;
    public SensorDataEntity max;
    public float avg;
}
