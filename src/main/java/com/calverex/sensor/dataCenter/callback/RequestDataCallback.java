package com.calverex.sensor.dataCenter.callback;

import com.calverex.sensor.dataCenter.core.ThingSensorTemHumDBType;

import java.util.Map;

/** The stages of one sync of a device's readings; each map gives the newest stored reading's time by sensor type. */
public interface RequestDataCallback {
    void onLocalDataReady(Map<ThingSensorTemHumDBType, Long> dataType2TimesMap);

    void onCloudDataRequestSuccess(Map<ThingSensorTemHumDBType, Long> dataType2TimesMap);

    void onProgressUpdate(int percent);

    void onRequestDataFail(ThingSensorTemHumDBType dataType, int code, String errMsg);

    void onAllRequestSuccess(boolean isError, boolean isFullData, Map<ThingSensorTemHumDBType, Long> dataType2TimesMap);
}
