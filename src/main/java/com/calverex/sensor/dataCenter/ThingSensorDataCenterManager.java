/*
 * Keeps one shared data center per device id for the whole process: getDataCenter builds it on the
 * first request and returns the same one afterwards, and destroyDataCenter removes it and ends it.
 * Both methods lock the manager, so two threads cannot build two centers for one id.
 */
package com.calverex.sensor.dataCenter;

import android.content.Context;

import com.calverex.sensor.dataCenter.core.IThingSensorDataCenter;
import com.calverex.sensor.dataCenter.core.ThingSensorDataCenter;

import java.util.HashMap;
import java.util.Map;

/** One data center per device, made when first asked for and ended with the device's chart. */
public class ThingSensorDataCenterManager {
    private static final ThingSensorDataCenterManager INSTANCE = new ThingSensorDataCenterManager();
    private final Map<String, IThingSensorDataCenter> centers = new HashMap<>();

    public static ThingSensorDataCenterManager getInstance() {
        return INSTANCE;
    }

    public synchronized IThingSensorDataCenter getDataCenter(Context context, String devId) {
        IThingSensorDataCenter center = centers.get(devId);
        if (center == null) {
            center = new ThingSensorDataCenter(context.getApplicationContext(), devId);
            centers.put(devId, center);
        }
        return center;
    }

    public synchronized void destroyDataCenter(String devId) {
        IThingSensorDataCenter center = centers.remove(devId);
        // An unknown id is ignored; a later request for that id builds a new center.
        if (center != null) center.onExit();
    }
}
