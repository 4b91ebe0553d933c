// Stand-in for the platform cloud's third-party authorisations (thing.proxy.auth.manage.*): the voice
// assistants linked to the account, first read from the seed's "authorities"; removing one takes it off the list.
// They are also the third-party controls that a panel's settings list, each opening its page ("url").
package com.calverex.smart.home.sdk;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class StandInAuth {
    private static final List<JSONObject> authorities = new ArrayList<>();

    private StandInAuth() {
    }

    static synchronized void reset() {
        authorities.clear();
        JSONArray a = StandInPlatform.seed().getJSONArray("authorities");
        if (a != null) {
            for (Object o : a) authorities.add(new JSONObject((JSONObject) o));
        }
    }

    /** The answer of a thing.proxy.auth.manage API as JSON text, or null for another name. */
    static synchronized String api(String apiName, Map<String, Object> params) {
        String clientType = params == null ? null : (String) params.get("clientType");
        switch (apiName) {
            case "thing.proxy.auth.manage.platforms":
                return JSON.toJSONString(authorities);
            case "thing.proxy.auth.manage.auth.status": {
                JSONObject status = new JSONObject();
                status.put("status", find(clientType) == null ? 0 : 1);
                return status.toJSONString();
            }
            case "thing.proxy.auth.manage.unauth": {
                JSONObject unbound = new JSONObject();
                unbound.put("unbound", authorities.remove(find(clientType)));
                return unbound.toJSONString();
            }
            default:
                return null;
        }
    }

    /** The third-party controls (thing.m.app.third.party.info 2.0): each linked assistant by its name, with its page (seed "url"). */
    static synchronized String thirdControls() {
        JSONArray list = new JSONArray();
        for (JSONObject a : authorities) {
            JSONObject control = new JSONObject();
            control.put("nameKey", a.getString("name"));
            control.put("attributeKey", a.getString("clientType"));
            control.put("url", a.getString("url"));
            list.add(control);
        }
        return list.toJSONString();
    }

    private static JSONObject find(String clientType) {
        for (JSONObject a : authorities) {
            if (a.getString("clientType").equals(clientType)) return a;
        }
        return null;
    }
}
