/*
 * Fans one sync's callbacks out to a list of listeners, so several callers can wait on the same
 * sync. Listeners join through addCallback, each stage is forwarded to all of them in the order
 * they joined, and onAllRequestSuccess, after forwarding, empties the list so the next sync starts
 * with no listeners.
 */
package com.calverex.sensor.dataCenter.callback;

import com.calverex.sensor.dataCenter.core.ThingSensorTemHumDBType;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** Hands each stage of a sync on to every caller waiting for it; the final stage releases them. */
public class CombinedRequestDataCallback implements RequestDataCallback {
    /**
     * Copy-on-write, so a listener added or a clear during a forwarding loop does not break the
     * iteration; each loop sees the list as it was when it began.
     */
    private final List<RequestDataCallback> callbacks = new CopyOnWriteArrayList<>();

    public void addCallback(RequestDataCallback callback) {
        if (callback != null && !callbacks.contains(callback)) callbacks.add(callback);
    }

    public void clear() {
        callbacks.clear();
    }

    @Override
    public void onLocalDataReady(Map<ThingSensorTemHumDBType, Long> dataType2TimesMap) {
        for (RequestDataCallback c : callbacks) c.onLocalDataReady(dataType2TimesMap);
    }

    @Override
    public void onCloudDataRequestSuccess(Map<ThingSensorTemHumDBType, Long> dataType2TimesMap) {
        for (RequestDataCallback c : callbacks) c.onCloudDataRequestSuccess(dataType2TimesMap);
    }

    @Override
    public void onProgressUpdate(int percent) {
        for (RequestDataCallback c : callbacks) c.onProgressUpdate(percent);
    }

    @Override
    public void onRequestDataFail(ThingSensorTemHumDBType dataType, int code, String errMsg) {
        for (RequestDataCallback c : callbacks) c.onRequestDataFail(dataType, code, errMsg);
    }

    @Override
    public void onAllRequestSuccess(boolean isError, boolean isFullData, Map<ThingSensorTemHumDBType, Long> dataType2TimesMap) {
        for (RequestDataCallback c : callbacks) c.onAllRequestSuccess(isError, isFullData, dataType2TimesMap);
        callbacks.clear();
    }
}
