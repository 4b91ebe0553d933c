// Stand-in for a gyro vacuum whose state is a code on data point 38 (830, D5/T8, D7): it hears its mode command
// (data point 25) and reports its new state after the command's own report. "smart" starts a clean (1) from
// standby, charging or the dock run, pauses (7) a clean under way and resumes (1) a paused one; "chargego" goes to
// the dock (4); "sprial", "wallfollow", "spot" and "single" (the 830's single room) clean that way (2, 3, 6, 8);
// "idle" stands by (0). A model's own states for a mode come from its seed's "rg" (the D7's "sprial" is its spot
// clean, 6).
// The gyro T7 (no "lds" seed) has its state word on data point 5: a mode on data point 3 ("smart", "wall_follow",
// "spiral", "chargego") starts "smart_clean", "wall_clean", "spot_clean" or "goto_charge", and data point 2 false
// stops ("paused") what it is doing.
package com.calverex.smart.optimus.sdk;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.home.sdk.StandInPlatform;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class StandInRgDevice {

    /** The states of a clean under way. */
    private static final List<String> CLEANING = Arrays.asList("1", "2", "3", "6", "8");
    private static final List<String> MODES = Arrays.asList("chargego", "sprial", "wallfollow", "spot", "single", "idle");
    private static final List<String> STATES = Arrays.asList("4", "2", "3", "6", "8", "0");
    private static final List<String> T7_MODES = Arrays.asList("smart", "wall_follow", "spiral", "chargego");
    private static final List<String> T7_STATES = Arrays.asList("smart_clean", "wall_clean", "spot_clean", "goto_charge");

    private StandInRgDevice() {
    }

    /** A command sent to the device: it is reported as sent, and the device then reports the state it leads to. */
    public static Map<String, Object> heard(String devId, Map<String, Object> dps) {
        Object mode = dps.get("25");
        Object state = StandInPlatform.device(devId).getDps().get("38");
        if (!(mode instanceof String) || !(state instanceof String)) {
            return t7(devId, dps);
        }
        JSONObject own = StandInPlatform.seedDevice(devId).getJSONObject("rg");
        String next = "smart".equals(mode) ? (CLEANING.contains(state) ? "7" : "1")
                : own != null && own.containsKey(mode) ? own.getString((String) mode)
                : MODES.contains(mode) ? STATES.get(MODES.indexOf(mode)) : null;
        if (next != null) {
            StandInPlatform.post(() -> StandInPlatform.report(devId, Collections.singletonMap("38", next)));
        }
        return dps;
    }

    /** The gyro T7: its mode on data point 3, a stop on data point 2, its state word on data point 5. */
    private static Map<String, Object> t7(String devId, Map<String, Object> dps) {
        Object mode = dps.get("3");
        Object state = StandInPlatform.device(devId).getDps().get("5");
        if (!(state instanceof String) || StandInPlatform.seedDevice(devId).containsKey("lds")) {
            return dps;
        }
        String next = T7_MODES.contains(mode) ? T7_STATES.get(T7_MODES.indexOf(mode))
                : Boolean.FALSE.equals(dps.get("2")) && T7_STATES.contains(state) ? "paused" : null;
        if (next != null) {
            StandInPlatform.post(() -> StandInPlatform.report(devId, Collections.singletonMap("5", next)));
        }
        return dps;
    }
}
