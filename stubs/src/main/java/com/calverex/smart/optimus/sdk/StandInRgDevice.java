// Stand-in for a gyro vacuum whose state is a code on data point 38 (830, D5/T8, D7): it hears its mode command
// (data point 25) and reports its new state after the command's own report. "smart" starts a clean (1) from
// standby, charging or the dock run, pauses (7) a clean under way and resumes (1) a paused one; "chargego" goes to
// the dock (4); "sprial", "wallfollow", "spot" and "single" (the 830's single room) clean that way (2, 3, 6, 8);
// "idle" stands by (0), "mop" mops (1; its mop is fitted: data point 49 "mop"). A model's own states for a mode come
// from its seed's "rg" (the D7's "sprial" is its spot clean, 6).
// The gyro T7 (no "lds" seed) has its state word on data point 5: a mode on data point 3 ("smart", "wall_follow",
// "spiral", "chargego") starts "smart_clean", "wall_clean", "spot_clean" or "goto_charge", and data point 2 false
// stops ("paused") what it is doing.
// A run goes on, on the vacuum's own clock, as its seed's "run" says (its minutes and the area it cleans, in m², which
// the vacuum reports times 10^"scale"): each minute of a clean it reports its minutes (42; the T7's 17), the area
// cleaned so far (41; 16) and one per cent less battery (39; 6), both counts starting at 0 with a new run; at the run's
// end it heads for the dock (mode "chargego", state 4 or "goto_charge"), is charging (5, "charging") a minute later
// and then charges one per cent a minute up to 100.
package com.calverex.smart.optimus.sdk;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.home.sdk.StandInClock;
import com.calverex.smart.home.sdk.StandInPlatform;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StandInRgDevice {

    /** The states of a clean under way. */
    private static final List<String> CLEANING = Arrays.asList("1", "2", "3", "6", "8");
    private static final List<String> MODES = Arrays.asList("chargego", "sprial", "wallfollow", "spot", "single", "idle", "mop");
    private static final List<String> STATES = Arrays.asList("4", "2", "3", "6", "8", "0", "1");
    private static final List<String> T7_MODES = Arrays.asList("smart", "wall_follow", "spiral", "chargego");
    private static final List<String> T7_STATES = Arrays.asList("smart_clean", "wall_clean", "spot_clean", "goto_charge");
    /** The data points of state, minutes, area, battery and mode, and the states heading for and at the dock. */
    private static final String[] KEYS = {"38", "42", "41", "39", "25", "4", "5"};
    private static final String[] T7_KEYS = {"5", "17", "16", "6", "3", "goto_charge", "charging"};
    /** Each vacuum's running clock. */
    private static final StandInClock clocks = new StandInClock();

    private StandInRgDevice() {
    }

    static void reset() {
        clocks.clear();
    }

    /** The new state is reported (a clean that starts a run with its counts at 0), and the vacuum's clock runs. */
    private static void answer(String devId, String[] k, List<String> cleaning, String state, String next) {
        Map<String, Object> report = new LinkedHashMap<>();
        report.put(k[0], next);
        if (cleaning.contains(next) && !cleaning.contains(state) && !"7".equals(state) && !"paused".equals(state)) {
            report.put(k[1], 0);
            report.put(k[2], 0);
        }
        StandInPlatform.post(() -> StandInPlatform.report(devId, report));
        // a new clock for each command: the one it replaces stops
        clocks.restart(devId, 60_000, () -> minute(devId, k, cleaning));
    }

    /** A minute on the vacuum's clock: what it changes is reported; false when there is nothing to count. */
    private static boolean minute(String devId, String[] k, List<String> cleaning) {
        JSONObject run = StandInPlatform.seedDevice(devId).getJSONObject("run");
        if (StandInPlatform.device(devId) == null || run == null) {
            return false;
        }
        Map<String, Object> dps = new HashMap<>(StandInPlatform.device(devId).getDps());
        String state = String.valueOf(dps.get(k[0]));
        int battery = number(dps.get(k[3]));
        Map<String, Object> report = new LinkedHashMap<>();
        if (cleaning.contains(state)) {
            int minutes = number(dps.get(k[1])) + 1;
            int all = run.getIntValue("minutes");
            report.put(k[1], minutes);
            report.put(k[2], (int) Math.round(minutes * run.getDoubleValue("area") / all * Math.pow(10, run.getIntValue("scale"))));
            report.put(k[3], Math.max(0, battery - 1));
            if (minutes >= all) {
                report.put(k[4], "chargego");
                report.put(k[0], k[5]);
            }
        } else if (k[5].equals(state)) {
            report.put(k[0], k[6]);
        } else if (k[6].equals(state) && battery < 100) {
            report.put(k[3], battery + 1);
        } else {
            return false;
        }
        StandInPlatform.report(devId, report);
        return true;
    }

    private static int number(Object value) {
        return value instanceof Number ? ((Number) value).intValue() : 0;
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
            answer(devId, KEYS, CLEANING, (String) state, next);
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
            answer(devId, T7_KEYS, T7_STATES.subList(0, 3), (String) state, next);
        }
        return dps;
    }
}
