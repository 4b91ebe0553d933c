/*
 * Routes camera SDK statistics and log calls to StatService and LogUploaderService. Most event
 * reports are queued on one shared single-thread executor, which adds the current foreground flag
 * to the parameter map and then calls reportEventSync. Full-link begin, track and end calls
 * instead reach StatService on the caller's thread. The foreground flag is updated by a callback
 * registered with the camera UI service, and reporting is gated by isEnabled(), which also
 * requires that StatService was found.
 */
package com.calverex.smart.camera.biz.impl;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.calverex.loguploader.api.LogUploaderService;
import com.calverex.smart.android.camera.sdk.api.ICameraStatEvent;
import com.calverex.smart.android.device.event.ForeGroundStatusModel;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.camera.utils.chaos.SdkAppUtils;
import com.calverex.smart.ipc.panel.api.AbsCameraUiService;
import com.calverex.smart.ipc.panel.api.IPCEventCallback;
import com.calverex.smart.p2p.toolkit.api.IStatEvent;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.smart.statapi.StatService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StatEventWrapper implements IStatEvent , com.calverex.smart.camera.toolkit.api.IStatEvent, ICameraStatEvent {
    public static final String TAG = "StatEventImpl";

    /**
     * May be null; isEnabled() returns false in that case, so reporting methods skip their
     * StatService calls.
     */
    protected final StatService statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
    protected final LogUploaderService logUploaderService = (LogUploaderService) MicroContext.getServiceManager().findServiceByInterface(LogUploaderService.class.getName());
    private boolean isEnabled = true;

    private final static String TYPE_EVENT_NOTE = "Event";
    /**
     * Static, so every instance shares one thread named IPCCameraLog, and queued reports run one
     * at a time in submission order.
     */
    private final static ExecutorService executorService = Executors.newSingleThreadExecutor(runnable -> new Thread(runnable, "IPCCameraLog"));

    protected final AbsCameraUiService cameraUiService = (AbsCameraUiService) MicroContext.getServiceManager().findServiceByInterface(AbsCameraUiService.class.getName());
    /**
     * Stays true until the UI service delivers its first foreground event.
     */
    private boolean isForeground = true;

    public StatEventWrapper() {
        if (cameraUiService != null) {
            // Field initializers run before the constructor body, so callback is already set here
            // even though it is declared below. The field keeps the listener strongly reachable
            // for as long as this object lives.
            cameraUiService.addWeakCallback(new WeakReference<>(callback));
        }
    }

    private IPCEventCallback callback = new IPCEventCallback<Object>() {
        @Override
        public void onResult(Object o) {
            if (o instanceof ForeGroundStatusModel) {
                isForeground = ((ForeGroundStatusModel) o).isForeground();
                L.d(TAG, "isForeground=" + isForeground);
            }
        }
    };


    @Override
    public void sendAPMLog(String eventCode, String log) {
        Map<String, Object> map = new HashMap<>();
        try {
            // A cast failure or parse error is caught below: "oops" becomes {apmLog:"oops"}, while
            // "{\"a\":1}" becomes {a:1}.
            map = (Map<String, Object>) JSON.parse(log);
        } catch (Exception e) {
            L.e(TAG, "sdk log parse error: " + log);
            map.put("apmLog", log);
        }
        // A null parse result is also replaced with a map that holds the raw text under apmLog.
        if (map == null) {
            map = new HashMap<>();
            map.put("apmLog", log);
        }
        eventObjectMap(eventCode, map);

    }

    @Override
    public void sendAPMLog(String eventCode, Map map) {
        try {
            // The try covers only submission; the put and the report run later on the executor
            // thread.
            eventStringMap(eventCode, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void sendIPCExtraDataLog(Map<String, Object> params) {
        sendCameraLog("6373a341d61c14a618387a409549afa6", params);
    }

    @Override
    public void sendCameraLog(String eventCode, Map<String, Object> params) {
        try {
            eventObjectMap(eventCode, params);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void sendLog(String s) {
        try {
            event(s);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void sendNativeLog(final String content) {
        // Queued so the upload runs off the caller's thread; nothing happens if the uploader
        // service is missing.
        execute(new Runnable() {
            @Override
            public void run() {
                if (logUploaderService != null) {
                    logUploaderService.customLog(getContext(), content);
                }
            }
        });
    }

    @Override
    public void uploadCameraLog(int i, String s) {

    }

    @Override
    public String getClientTraceId(String devId) {
        // For devId "abc" at millisecond 1234 this returns "ipc_p2p_android_abc_1234".
        return "ipc_p2p_android_" + devId + "_" + System.currentTimeMillis();
    }

    @Override
    public void sendFullLinkStartLog(String devId, Object traceId) {
        if (isEnabled()) {
            L.d(TAG, "sendFullLinkStartLog clientTraceId: " + traceId);
            try {
                Map<String, Object> map = new HashMap<>();
                map.put("devId", devId);
                Map<String, Object> start = new HashMap<>();
                start.put("step", "request_p2p_config");
                // Opens the full-link trace synchronously, and any exception is swallowed.
                statService.beginEvent("9940ca39689bc17c9bde34aeaa5c91b1", traceId, map, start);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void sendIPCSDKVisionLog(String version) {
        try {
            Map<String, Object> extras = new HashMap<>(4);
            extras.put("app", SdkAppUtils.getAppName(getContext()));
            extras.put("bundleId", SdkAppUtils.getPackageName(getContext()));
            extras.put("version", SdkAppUtils.getVersionName(getContext()));
            Map<String, Object> map = new HashMap<>(2);
            map.put("sdk", "ipc-camera-v2");
            map.put("version", version);
            // The sdks entry is a one-element list of name and version, sent with the app details
            // through sendCameraLog, so it is queued.
            List<Map<String, Object>> objects = new ArrayList<>();
            objects.add(map);
            extras.put("sdks", objects);
            sendCameraLog("06b261b59a72651eea56b25ad8750a96", extras);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void sendFullLinkLog(String eventCode, String eventName, Object logTrace, String startTime, String endTime, long type) {
        if (isEnabled()) {
            L.d(TAG, "sendFullLinkLog eventName: " + eventCode + " eventName: " + eventName + " traceId:" + logTrace);
            Map<String, Object> extras = new HashMap<>();
            Map<String, Object> formMap = new HashMap<>();
            try {
                // If the second parse throws, extras keeps its parsed map and gains publicMap, and
                // formMap stays empty apart from privateMap.
                extras = JSON.parseObject(startTime);
                formMap = JSON.parseObject(endTime);
            } catch (Exception e) {
                e.printStackTrace();
                extras.put("publicMap", startTime);
                formMap.put("privateMap", endTime);
            }
            // Any eventName other than track or end is ignored; the trace is opened by
            // sendFullLinkStartLog.
            if ("track".equals(eventName)) {
                statService.trackEvent(logTrace, extras, formMap);
            } else if ("end".equals(eventName)) {
                statService.endEvent(logTrace, extras, formMap);
            }
        }
    }

    private Context getContext() {
        return ThingSdk.getApplication();
    }

    @Override
    public String getConnectTraceId(String tId) {
        if (statService != null) {
            // Each request for a connect trace id also switches StatService into debug mode.
            statService.setDebug(true);
        }
        return "ipc_connect_android_" + tId + "_" + System.currentTimeMillis();
    }

    @Override
    public void sendConnectFullLinkLog(String tId, String eventName, Object logTrace, String step, String sessionTraceId) {
        // Logged before the enabled check, so this line appears even when reporting is off.
        L.d(TAG, "ConnectFullLinkLog trackType: " + eventName + " step :" + step + " sessionTraceId:" + sessionTraceId);
        if (isEnabled()) {
            Map<String, Object> extras = new HashMap<>();
            extras.put("devId", tId);
            extras.put("sessionTraceId", sessionTraceId);
            Map<String, Object> formMap = new HashMap<>();
            formMap.put("step", step);
            // The timestamp is taken on the caller's thread at call time.
            formMap.put("eventTime", System.currentTimeMillis());
            if ("begin".equals(eventName)) {
                statService.beginEvent("0cfcb2037c334d84f3cf208ae40087d1", logTrace, extras, formMap);
            } else if ("track".equals(eventName)) {
                statService.trackEvent(logTrace, extras, formMap);
            } else if ("end".equals(eventName)) {
                statService.endEvent(logTrace, extras, formMap);
            }
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        L.i(TAG, "StatEventWrapper setEnabled=" + enabled);
        isEnabled = enabled;
    }

    private static void execute(Runnable runnable) {
        executorService.execute(runnable);
    }


    private void eventObjectMap(final String eventId, final Map<String, Object> params) {
        // params must be non-null and writable, because the task adds isForeground to the caller's
        // own map. The flag is read when the task runs, not when it is queued.
        if (isEnabled()) execute(() -> {
            // add foreground status
            params.put("isForeground", isForeground ? 1 : 0);
            L.d(TAG, "reportEventSync: " + eventId + " " + params.toString());
            statService.reportEventSync(eventId, TYPE_EVENT_NOTE, params);
        });
    }

    private void eventStringMap(final String eventId, final Map<String, String> params) {
        if (isEnabled()) execute(() -> {
            // add foreground status
            params.put("isForeground", isForeground ? "1" : "0");
            L.d(TAG, "reportEventSync: " + eventId + " " + params.toString());
            // The values are copied into an Object-typed map to match reportEventSync.
            statService.reportEventSync(eventId, TYPE_EVENT_NOTE, transformMap(params));
        });
    }

    private void event(final String eventId) {
        if (isEnabled()) execute(() -> {
            L.d(TAG, "reportEventSync: " + eventId);
            statService.reportEventSync(eventId, TYPE_EVENT_NOTE, null);
        });
    }

    private static Map<String, Object> transformMap(Map<String, String> sources) {
        Map<String, Object> result = new HashMap<>(8);
        // A null or empty source yields an empty map.
        if (null != sources && sources.size() > 0) {
            for (Map.Entry<String, String> entry : sources.entrySet()) {
                result.put(entry.getKey(), entry.getValue());
            }
        }
        return result;
    }

    private boolean isEnabled() {
        return statService != null && isEnabled;
    }

    private static void sendIPCSDKVisionLog() {
    }

}
