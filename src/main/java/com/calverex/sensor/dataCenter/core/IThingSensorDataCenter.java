package com.calverex.sensor.dataCenter.core;

import com.calverex.sensor.dataCenter.callback.RequestDataCallback;
import com.calverex.sensor.dataCenter.db.dao.SensorDataResult;

import java.util.List;

/** A device's sensor readings: synced from the cloud and the device, stored, and read back for the chart. */
public interface IThingSensorDataCenter {
    void startSyncDataWithMemoryCache(int splitTime, RequestDataCallback callback);

    SensorDataResult queryData(ThingSensorTemHumDBType type, long startTime, long endTime, List<Long> loadDataNotes);

    void onExit();
}
