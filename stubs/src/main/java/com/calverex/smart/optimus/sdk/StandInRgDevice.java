// Stand-in for a gyro vacuum whose state is a code on data point 38 (830, D5/T8, D7): it hears its mode command
// (data point 25) and reports its new state after the command's own report. "smart" starts a clean (1) from
// standby, charging or the dock run, pauses (7) a clean under way and resumes (1) a paused one; "chargego" goes to
// the dock (4); "sprial", "wallfollow" and "spot" clean that way (2, 3, 6); "idle" stands by (0).
package com.calverex.smart.optimus.sdk;

import com.calverex.smart.home.sdk.StandInPlatform;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class StandInRgDevice {

    /** The states of a clean under way. */
    private static final List<String> CLEANING = Arrays.asList("1", "2", "3", "6", "8");
    private static final List<String> MODES = Arrays.asList("chargego", "sprial", "wallfollow", "spot", "idle");
    private static final List<String> STATES = Arrays.asList("4", "2", "3", "6", "0");

    private StandInRgDevice() {
    }

    /** A command sent to the device: it is reported as sent, and the device then reports the state it leads to. */
    public static Map<String, Object> heard(String devId, Map<String, Object> dps) {
        Object mode = dps.get("25");
        Object state = StandInPlatform.device(devId).getDps().get("38");
        if (!(mode instanceof String) || !(state instanceof String)) {
            return dps;
        }
        String next = "smart".equals(mode) ? (CLEANING.contains(state) ? "7" : "1")
                : MODES.contains(mode) ? STATES.get(MODES.indexOf(mode)) : null;
        if (next != null) {
            StandInPlatform.post(() -> StandInPlatform.report(devId, Collections.singletonMap("38", next)));
        }
        return dps;
    }
}
