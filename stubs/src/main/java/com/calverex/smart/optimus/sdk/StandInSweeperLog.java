// Stand-in for the platform cloud's logs of the gyro sweepers (the named APIs tuya.m.sweeper.cleaning.history.get
// and tuya.m.smart.operate.all.log). A sweeper keeps a cleaning record when a run ends: it was given a cleaning
// mode (data point "25" or "3", anything but "chargego") and is then sent to dock or reports charging (dp "38"
// = "5"); the record holds the run's minutes and the area last reported (dp "42" and "41", the gyro T7's "17" and
// "16"; the area in m², its report divided by 10^ the seed "run"'s "scale"), and, as the
// cloud's record value does, those two and the number of the run's map (its last 11 digits: 3, 3 and 5), the map
// being the one the sweeper holds (seed "map") as the run ends, served by tuya.m.device.media.detail for that number
// (subRecordId). Every data point report is logged with its time, for the operate log.
package com.calverex.smart.optimus.sdk;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.home.sdk.StandInPlatform;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class StandInSweeperLog {
    static final Map<String, Long> runs = new HashMap<>();
    static final Map<String, List<JSONObject>> records = new HashMap<>();
    static final Map<String, List<JSONObject>> dpLog = new HashMap<>();
    /** The maps of the runs, by device and the run's map number. */
    static final Map<String, String> maps = new HashMap<>();

    private StandInSweeperLog() {
    }

    public static synchronized void reset() {
        runs.clear();
        records.clear();
        dpLog.clear();
        maps.clear();
        StandInRgDevice.reset();
    }

    static boolean sweeper(String devId) {
        DeviceBean d = StandInPlatform.device(devId);
        JSONObject p = d == null ? null : StandInPlatform.product(d.getProductId());
        return p != null && String.valueOf(p.getString("tag")).startsWith("lib_rg_sweeper");
    }

    /** A sweeper's data points were reported: logs them, and starts or ends its cleaning run. */
    public static synchronized void onReport(String devId, Map<String, Object> dps) {
        if (!sweeper(devId)) {
            return;
        }
        long now = System.currentTimeMillis();
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(now));
        for (Map.Entry<String, Object> e : dps.entrySet()) {
            JSONObject entry = new JSONObject();
            entry.put("dpId", e.getKey());
            entry.put("value", e.getValue());
            entry.put("timeStamp", now);
            entry.put("timeStr", time);
            dpLog.computeIfAbsent(devId, k -> new ArrayList<>()).add(0, entry);
        }
        Object mode = dps.containsKey("25") ? dps.get("25") : dps.get("3");
        boolean docked = "chargego".equals(mode) || "5".equals(dps.get("38"));
        Long start = runs.get(devId);
        if (docked && start != null) {
            runs.remove(devId);
            Map<String, Object> state = StandInPlatform.device(devId).getDps();
            Object area = state.containsKey("41") ? state.get("41") : state.get("16");
            Object minutes = state.containsKey("42") ? state.get("42") : state.get("17");
            JSONObject run = StandInPlatform.seedDevice(devId).getJSONObject("run");
            List<JSONObject> list = records.computeIfAbsent(devId, k -> new ArrayList<>());
            JSONObject r = new JSONObject();
            r.put("recordId", String.valueOf(now));
            r.put("gmtCreate", start);
            r.put("cleanTime", minutes instanceof Number ? ((Number) minutes).intValue() : 0);
            r.put("cleanArea", area instanceof Number ? (int) (((Number) area).intValue()
                    / Math.pow(10, run == null ? 0 : run.getIntValue("scale"))) : 0);
            int mapId = list.size() + 1;
            r.put("value", String.format(Locale.US, "%03d%03d%05d", Math.min(r.getIntValue("cleanTime"), 999),
                    Math.min(r.getIntValue("cleanArea"), 999), mapId));
            String map = StandInPlatform.seedDevice(devId).getString("map");
            if (map != null) maps.put(devId + "/" + mapId, map);
            list.add(0, r);
        } else if (mode != null && !docked && start == null) {
            runs.put(devId, now);
        }
    }

    /** The sweepers' named cloud APIs: the answer as JSON text, or null for a name or device not served here. */
    public static synchronized String api(String apiName, Map<String, Object> params) {
        String devId = params == null ? null : String.valueOf(params.get("devId"));
        if (!sweeper(devId)) {
            return null;
        }
        List<JSONObject> list = new ArrayList<>();
        String key;
        if ("tuya.m.sweeper.cleaning.history.get".equals(apiName)) {
            list.addAll(records.getOrDefault(devId, new ArrayList<>()));
            key = "datas";
        } else if ("tuya.m.device.media.detail".equals(apiName)) {
            // the run's map in one chunk, or not served for a run without one
            String map = maps.get(devId + "/" + params.get("subRecordId"));
            return map == null ? null : "{\"dataList\":[\"" + map + "\"],\"hasNext\":false,\"startRow\":\"\"}";
        } else if ("tuya.m.smart.operate.all.log".equals(apiName)) {
            List<String> ids = java.util.Arrays.asList(String.valueOf(params.get("dpIds")).split(","));
            for (JSONObject e : dpLog.getOrDefault(devId, new ArrayList<>())) {
                if (ids.contains(e.getString("dpId"))) list.add(e);
            }
            if ("ASC".equals(params.get("sortType"))) java.util.Collections.reverse(list);
            key = "dps";
        } else {
            return null;
        }
        int offset = params.get("offset") instanceof Number ? ((Number) params.get("offset")).intValue() : 0;
        int limit = params.get("limit") instanceof Number ? ((Number) params.get("limit")).intValue() : list.size();
        JSONObject page = new JSONObject();
        page.put("totalCount", list.size());
        page.put(key, list.subList(Math.min(offset, list.size()), Math.min(offset + limit, list.size())));
        return page.toJSONString();
    }
}
