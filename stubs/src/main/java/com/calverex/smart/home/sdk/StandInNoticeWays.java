// Stand-in for the platform cloud's notice ways of scene alarms (the seed's "noticeWays"): the channels the account
// may be told by (thing.m.app.third.party.info: app push, phone call, SMS, with their pack purchase pages) and the
// phone calls and text messages left in the account's packs.
package com.calverex.smart.home.sdk;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public final class StandInNoticeWays {
    private StandInNoticeWays() {
    }

    /** The answer to one of the notice-way APIs, or null for any other API. */
    public static String api(String apiName, Map<String, Object> params) {
        JSONObject ways = StandInPlatform.seed().getJSONObject("noticeWays");
        switch (apiName) {
            case "thing.m.app.third.party.info":
                return ways.getJSONArray("channels").toJSONString();
            case "thing.m.mobile.voice.times.count":
                return times(ways.getIntValue("voiceTimes"));
            case "thing.m.notification.subscribe.info":
                return "sms".equals(params.get("notificationType")) ? times(ways.getIntValue("smsTimes")) : null;
            default:
                return null;
        }
    }

    private static String times(int left) {
        JSONObject count = new JSONObject();
        count.put("remainingTimes", left);
        count.put("packageStatus", left > 0 ? 1 : 0);
        return count.toJSONString();
    }
}
