package com.calverex.sensor.charts.view;

import com.calverex.sensor.dataCenter.core.ThingSensorTemHumDBType;

/** What the chart view tells its host of a sync of the device's readings. */
public interface ViewRequestDataCallback {
    void onProgressUpdate(int progress);

    void onRequestDataFail(ThingSensorTemHumDBType type, int code, String msg);

    void onAllRequestSuccess(boolean isFullData);
}
