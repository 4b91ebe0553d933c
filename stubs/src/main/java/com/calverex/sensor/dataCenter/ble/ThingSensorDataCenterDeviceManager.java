// Stand-in for the sensor module's Bluetooth history loader (com.calverex.sensor.dataCenter.ble.ThingSensorDataCenterDeviceManager):
// a device of the platform stand-in keeps no readings of its own to hand over Bluetooth, so a request ends at once
// with nothing to store.
package com.calverex.sensor.dataCenter.ble;

import com.calverex.sensor.dataCenter.callback.RequestDataCallback;
import com.calverex.sensor.dataCenter.core.ThingSensorDataOptimizationManager;
import com.calverex.sensor.dataCenter.db.ThingSensorDataCenterDbManager;
import com.calverex.sensor.dataCenter.util.SensorThreadPoolUtil;

import java.util.concurrent.CountDownLatch;

public class ThingSensorDataCenterDeviceManager {
    public ThingSensorDataCenterDeviceManager(String devId, SensorThreadPoolUtil pool, ThingSensorDataCenterDbManager db,
                                              ThingSensorDataOptimizationManager cleaner) {
    }

    public void resetRequestStatus() {
    }

    public void startRequestDeviceData(CountDownLatch latch, RequestDataCallback callback) {
        latch.countDown();
    }

    public boolean isRequestIsFailed() {
        return false;
    }

    public void insertDeviceDataToDb() {
    }

    public void onDestroy() {
    }
}
