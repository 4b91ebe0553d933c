package com.calverex.sensor.dataCenter.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.calverex.sensor.dataCenter.db.dao.SensorDataDao;
import com.calverex.sensor.dataCenter.db.entity.SensorDataEntity;
import com.calverex.sensor.dataCenter.db.entity.SensorDataRecordEntity;
import com.calverex.sensor.dataCenter.db.entity.SensorDayDataEntity;

/** One sensor's readings (a database each for temperature and humidity of a device). */
@Database(entities = {SensorDataEntity.class, SensorDayDataEntity.class, SensorDataRecordEntity.class}, version = 1, exportSchema = false)
public abstract class SensorDatabase extends RoomDatabase {
    public abstract SensorDataDao sensorDataDao();
}
