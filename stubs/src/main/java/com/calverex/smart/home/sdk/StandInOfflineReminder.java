// The platform cloud's offline reminder (the "quick function" of functionType 2 and the dynamic configuration of a
// device): which devices offer it (the seed's "offlineReminder" on a device), each device's switch as the user set it (on where offered, at first),
// and the client configuration's text shown with it (the seed's "clientConf").
package com.calverex.smart.home.sdk;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public final class StandInOfflineReminder {
    private static final Map<String, Boolean> switches = new HashMap<>();

    private StandInOfflineReminder() {
    }

    static synchronized void reset() {
        switches.clear();
    }

    /** The answer of an offline-reminder API, or null for another API. */
    static synchronized String api(String apiName, Map<String, Object> params) {
        switch (apiName) {
            case "thing.m.linkage.dynamic.configuration": {
                JSONObject answer = new JSONObject();
                answer.put("offlineReminder", StandInPlatform.seedDevice(String.valueOf(params.get("entityId"))).getBooleanValue("offlineReminder"));
                return answer.toJSONString();
            }
            case "thing.m.linkage.quick.function.list": {
                String devId = String.valueOf(params.get("devId"));
                JSONArray list = new JSONArray();
                if (StandInPlatform.device(devId) != null) {
                    JSONObject item = new JSONObject();
                    item.put("devId", devId);
                    item.put("functionType", params.get("functionType"));
                    // on where offered until the user switches it
                    item.put("enabled", switches.getOrDefault(devId, StandInPlatform.seedDevice(devId).getBooleanValue("offlineReminder")));
                    list.add(item);
                }
                return list.toJSONString();
            }
            case "thing.m.linkage.quick.function.switch": {
                // only a device that offers the reminder takes the switch
                String devId = String.valueOf(params.get("devId"));
                boolean offered = StandInPlatform.seedDevice(devId).getBooleanValue("offlineReminder");
                if (offered) switches.put(devId, Boolean.TRUE.equals(params.get("enable")));
                return String.valueOf(offered);
            }
            case "thing.m.client.conf.get": {
                JSONObject conf = StandInPlatform.seed().getJSONObject("clientConf");
                return conf == null ? "{}" : JSON.toJSONString(conf);
            }
            default:
                return null;
        }
    }
}
