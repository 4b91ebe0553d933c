// Stand-in for the sensor module's cloud history loader (com.calverex.sensor.dataCenter.cloud.ThingSensorDataCenterCloudManager):
// the cloud's readings of a device are its seed entry's "sensorHistory" (by type, TEM or HUM: minutes ago and value, oldest first);
// the ones newer than the newest stored reading are cleaned (one per minute, gaps filled) and stored with their days.
// A device without history of a type fails that type.
package com.calverex.sensor.dataCenter.cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.sensor.dataCenter.callback.RequestDataCallback;
import com.calverex.sensor.dataCenter.core.ThingSensorDataOptimizationManager;
import com.calverex.sensor.dataCenter.core.ThingSensorTemHumDBType;
import com.calverex.sensor.dataCenter.db.ThingSensorDataCenterDbManager;
import com.calverex.sensor.dataCenter.db.entity.SensorDataEntity;
import com.calverex.sensor.dataCenter.util.SensorThreadPoolUtil;
import com.calverex.smart.home.sdk.StandInPlatform;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ThingSensorDataCenterCloudManager {
    private final String devId;
    private final SensorThreadPoolUtil pool;
    private final ThingSensorDataCenterDbManager db;
    private final ThingSensorDataOptimizationManager cleaner;
    private final Set<ThingSensorTemHumDBType> failed = ConcurrentHashMap.newKeySet();

    public ThingSensorDataCenterCloudManager(String devId, SensorThreadPoolUtil pool, ThingSensorDataCenterDbManager db,
                                             ThingSensorDataOptimizationManager cleaner) {
        this.devId = devId;
        this.pool = pool;
        this.db = db;
        this.cleaner = cleaner;
    }

    public void resetRequestStatus() {
        failed.clear();
    }

    public boolean isAllRequestFailed() {
        return failed.contains(ThingSensorTemHumDBType.TEM) && failed.contains(ThingSensorTemHumDBType.HUM);
    }

    public void startRequestCloudData(CountDownLatch latch, ThingSensorTemHumDBType type, RequestDataCallback callback) {
        pool.startThread(() -> {
            try {
                JSONObject history = StandInPlatform.seedDevice(devId).getJSONObject("sensorHistory");
                JSONArray readings = history == null ? null : history.getJSONArray(type.name());
                if (readings == null) {
                    failed.add(type);
                    callback.onRequestDataFail(type, -1, "no " + type + " history of " + devId);
                    return;
                }
                Long newest = db.syncQueryLatestTimestamp(type);
                long minute = TimeUnit.MINUTES.toMillis(1);
                long now = System.currentTimeMillis() / minute * minute;
                List<SensorDataEntity> fresh = new ArrayList<>();
                for (int i = 0; i < readings.size(); i++) {
                    JSONObject r = readings.getJSONObject(i);
                    long ts = now - r.getLongValue("minutesAgo") * minute;
                    if (newest == null || ts > newest) fresh.add(new SensorDataEntity(r.getFloatValue("value"), ts, 1));
                }
                if (!fresh.isEmpty()) {
                    List<SensorDataEntity> cleaned = cleaner.startOptimizationData(fresh);
                    db.syncInsertData(type, cleaned, cleaner.startOptimizationDayData(cleaned));
                }
            } finally {
                latch.countDown();
            }
        });
    }

    public void onDestroy() {
        failed.clear();
    }
}
