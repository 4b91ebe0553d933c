// Stand-in for the platform cloud's cooking records of the air fryers (the named API m.fryer.cook.record.list that
// the fryers' cooking-record pages call): a fryer keeps a record each time it is started (data point "2" reported on
// while it does not cook, see StandInFryer): its mode ("3"), time and temperature ("9" and "6" in the unit of "14" on
// the T1/T2, "7" and "103" in ℉ on the T21), listed newest first by offset and limit.
package com.calverex.smart.home.sdk;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class StandInCookRecords {
    public static final String API = "m.fryer.cook.record.list";
    static final Map<String, List<JSONObject>> records = new HashMap<>();

    private StandInCookRecords() {
    }

    public static synchronized void reset() {
        records.clear();
    }

    /** The fryer's product tag, or null for a device that is no fryer. */
    static String fryerTag(String devId) {
        DeviceBean d = StandInPlatform.device(devId);
        JSONObject p = d == null ? null : StandInPlatform.product(d.getProductId());
        String tag = p == null ? null : p.getString("tag");
        return tag != null && tag.startsWith("lib_fryer") ? tag : null;
    }

    /** A fryer's data points were reported (and stored): a start is kept as a record. */
    public static void onReport(String devId, Map<String, Object> dps) {
        String tag = fryerTag(devId);
        if (tag == null || !dps.containsKey("2")) {
            return;
        }
        Map<String, Object> all = StandInPlatform.device(devId).getDps();
        boolean t21 = tag.endsWith("_t3");
        JSONObject r = new JSONObject();
        r.put("mode", all.get("3"));
        r.put("time", all.get(t21 ? "7" : "9"));
        r.put("temperature", all.get(t21 ? "103" : "6"));
        r.put("unit", t21 ? "f" : all.get("14"));
        // a "2" on while the fryer cooks resumes it (the T21's pause is "2" off)
        boolean start = Boolean.TRUE.equals(dps.get("2")) && !StandInFryer.WORKING.contains(String.valueOf(all.get("5")));
        synchronized (StandInCookRecords.class) {
            if (start) {
                records.computeIfAbsent(devId, k -> new ArrayList<>()).add(0, r);
            }
        }
    }

    /** The records API: a page of the fryer's records with their total, or null for another name or device. */
    public static String api(String apiName, Map<String, Object> params) {
        String devId = params == null ? null : String.valueOf(params.get("devId"));
        if (!API.equals(apiName) || fryerTag(devId) == null) {
            return null;
        }
        JSONObject page = new JSONObject();
        synchronized (StandInCookRecords.class) {
            List<JSONObject> list = records.getOrDefault(devId, new ArrayList<>());
            int from = Math.min(list.size(), ((Number) params.get("offset")).intValue());
            int to = Math.min(list.size(), from + ((Number) params.get("limit")).intValue());
            page.put("total", list.size());
            page.put("dps", new ArrayList<>(list.subList(from, to)));
        }
        return page.toJSONString();
    }
}
