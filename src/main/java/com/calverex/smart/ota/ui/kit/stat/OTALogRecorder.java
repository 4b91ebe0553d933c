/*
 * Sends OTA analytics events through a StatService that is looked up once, when the lazily built
 * singleton is created. recordOtaEventV1 reads a per-device start time stored earlier by
 * setOtaStartTime and turns the elapsed time into whole seconds. It then picks an event id from
 * the status and removes the entry, so each V1 record needs a fresh start time. recordOtaEventV2
 * sends an event id, with or without parameters, and needs no start time. onDestroy drops all
 * stored start times.
 */
package com.calverex.smart.ota.ui.kit.stat;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.ota.ui.kit.util.DeviceUtils;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.statapi.StatService;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 埋点
 */
public class OTALogRecorder {

    private static final String TAG = "OTALogRecorder";
    /**
     * Volatile so that double-checked locking in getInstance never hands another thread a
     * reference to a partly built instance.
     */
    private volatile static OTALogRecorder otaLogRecorder;
    private final StatService statService;
    /**
     * Keys are device ids and values are millisecond times, since V1 subtracts them from
     * System.currentTimeMillis. Not final because onDestroy swaps in a new map.
     */
    private Map<String, Long> mDevOtaStartTimes = new ConcurrentHashMap<>();

    private OTALogRecorder() {
        // May be null when no StatService is registered; every send checks for that first.
        statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
    }

    /**
     * 单例模式
     */
    public static OTALogRecorder getInstance() {

        // Outer check skips locking once the instance exists; the inner check stops two threads
        // that both saw null from each building one.
        if (otaLogRecorder == null) {
            synchronized (OTALogRecorder.class) {
                if (otaLogRecorder == null) {
                    otaLogRecorder = new OTALogRecorder();
                }
            }
        }

        return otaLogRecorder;
    }

    public void setOtaStartTime(String devId, long time) {
        mDevOtaStartTimes.put(devId, time);
    }

    public void clearStartTime(String devId) {
        mDevOtaStartTimes.remove(devId);
    }

    public long getCurDevStartTime(String devId) {
        // 0 doubles as "no start time"; recordOtaEventV1 refuses to log in that case.
        long time = 0;
        if (mDevOtaStartTimes != null
                && mDevOtaStartTimes.containsKey(devId)) {
            Long stored = mDevOtaStartTimes.get(devId);
            if (stored != null) {
                time = stored;
            }
        }
        return time;
    }

    /**
     * Record OTA Devices Behavior By Device
     */
    public void recordOtaEventV1(String devId, int status) {

        long startTime = getCurDevStartTime(devId);

        // A start time explicitly stored as 0 is treated the same as a missing one.
        if (startTime == 0) {
            L.d(TAG, "OTAStartTime = 0 cannot record log");
            return;
        }
        L.d(TAG, "handle ota log, status" + status);
        Map<String, Object> parameters = new HashMap<>();
        DeviceBean deviceBean = DeviceUtils.getDeviceBean(devId);

        if (deviceBean != null) {
            parameters.put("devid", deviceBean.getDevId());
            parameters.put("pid", deviceBean.getProductBean().getId());
            // Integer division truncates: a start 10,000 ms ago gives 10, and 1,999 ms gives 1.
            int duration = (int) ((System.currentTimeMillis() - startTime) / 1000);
            parameters.put("duration", duration);
        }

        String eventID = "";
        // Only statuses 3, 4 and 7 pick an id; any other status leaves it empty.
        switch (status) {
            case 3:
                eventID = "facd282afba47b1ba81f15549d4b0d86";
                break;
            case 4:
                eventID = "07a9db555c9ec73d3839b5b6ad976c77";
                break;
            case 7:
                eventID = "db321a2ba598ffa10d2f209eb2fc54a4";
                break;
            default:
                break;
        }

        if (statService != null) {
            statService.eventObjectMap(eventID, parameters);
        }

        // Removing the entry means a repeated V1 call for the same device logs nothing until
        // setOtaStartTime runs again.
        clearStartTime(devId);
    }

    /**
     * Record OTA Devices Behavior By Record Point
     */
    public void recordOtaEventV2(String eventID, Map<String, Object> parameter) {
        L.d(TAG, "recordOtaEventV2, event: " + eventID + ", argument: " + parameter);

        if (statService == null) return;

        // A null or empty map sends the bare event rather than an object-map event.
        if (parameter == null || parameter.isEmpty()) {
            statService.event(eventID);
        } else {
            statService.eventObjectMap(eventID, parameter);
        }

    }

    public void recordOtaEventV2(String eventID) {
        recordOtaEventV2(eventID, null);
    }


    /**
     * The map is emptied here and replaced, so later sessions on this singleton can still set and
     * clear start times.
     */
    public void onDestroy(){
        mDevOtaStartTimes.clear();
        mDevOtaStartTimes = new ConcurrentHashMap<>();
    }


}
