// Stand-in for a laser vacuum of the byte protocol (T6, raw data point 15): a seed device whose "lds" does not
// say "json". It reports its work state (data point "5") as the app's commands change it: told to start ("1"
// true) it cleans in the mode it was given (data point "4", "smart" if none), told to pause ("2" true) it is
// "paused" and resumes its mode ("2" false), told to dock ("3" true) it is "goto_charge". Each change comes as
// the device's own report, after the report of the command.
package com.calverex.smart.optimus.sdk;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.home.sdk.StandInPlatform;

import java.util.HashMap;
import java.util.Map;

public final class StandInLdsRawDevice {

    private StandInLdsRawDevice() {
    }

    public static void onReport(String devId, Map<String, Object> dps) {
        JSONObject lds = StandInPlatform.seedDevice(devId).getJSONObject("lds");
        if (lds == null || lds.getBooleanValue("json") || StandInPlatform.device(devId) == null) {
            return;
        }
        Object mode = StandInPlatform.device(devId).getDps().get("4");
        String cleaning = mode == null ? "smart" : mode.toString();
        String state = null;
        if (Boolean.TRUE.equals(dps.get("1")) || Boolean.FALSE.equals(dps.get("2"))) {
            state = cleaning;
        } else if (Boolean.TRUE.equals(dps.get("2"))) {
            state = "paused";
        } else if (Boolean.TRUE.equals(dps.get("3"))) {
            state = "goto_charge";
        }
        if (state != null) {
            Map<String, Object> report = new HashMap<>();
            report.put("5", state);
            StandInPlatform.post(() -> StandInPlatform.report(devId, report));
        }
    }
}
