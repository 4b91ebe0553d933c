/*
 * Declares the storage calls the data center makes per sensor type: checking and recording which
 * time spans were already fetched, inserting minute and day readings, counting, querying a span
 * for the chart, finding the newest stored time, and deleting one type's tables or all of them.
 */
package com.calverex.sensor.dataCenter.db;

import com.calverex.sensor.dataCenter.core.ThingSensorTemHumDBType;
import com.calverex.sensor.dataCenter.db.dao.SensorDataResult;
import com.calverex.sensor.dataCenter.db.entity.SensorDataEntity;
import com.calverex.sensor.dataCenter.db.entity.SensorDayDataEntity;

import java.util.List;

/** A device's stored sensor readings, by sensor type; every call runs on the caller's (worker) thread. */
public interface ISensorDataManager {
    boolean syncExistRecord(ThingSensorTemHumDBType type, long startTs, long endTs);

    void syncInsertRecord(ThingSensorTemHumDBType type, long startTs, long endTs);

    void syncInsertData(ThingSensorTemHumDBType type, List<SensorDataEntity> data, List<SensorDayDataEntity> dayDatas);

    long syncCountByTs(ThingSensorTemHumDBType type, long startTs, long endTs);

    SensorDataResult syncQuery(ThingSensorTemHumDBType type, long startTimestamp, long endTimestamp, List<Long> dayTimestampList);

    /**
     * Returns a boxed Long, which lets an implementation answer null when the type has no
     * readings.
     */
    Long syncQueryLatestTimestamp(ThingSensorTemHumDBType type);

    List<SensorDataEntity> syncQueryAllRealData(ThingSensorTemHumDBType type, long startTs, long endTs);

    void syncDeleteTableData(ThingSensorTemHumDBType type);

    void syncDeleteAllTableData();

    void closeDb();
}
