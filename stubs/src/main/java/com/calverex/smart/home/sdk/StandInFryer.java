// Stand-in for the air fryers (product tags lib_fryer_*): a start (data point 2 on while the fryer does not cook)
// makes it report its working state on data point 5, "appointment" when minutes to wait were sent with the start,
// else "cooking", with its minutes left; the minutes then pass on its own clock, one a minute while it is not
// paused: the wait turns into cooking, cooking into keep warm when that was chosen, and at the end it reports that it
// has finished. Stop (data point 2 off) or power off (1 off) ends a cook at once. Everything it knows is in its
// reported data points.
// T1/T2: the wait on 8, the minutes left until the food is done on 10 and those of the stage on 105; data point 13
// false pauses it; the end is "done" with 2 off. Its keep warm (101) has no length: it lasts until Stop.
// T21 (tag lib_fryer_u0_t3): the wait on 6 (with 106), the cook time on 7, keep warm's minutes on 105 (with 104);
// the minutes left on 8 (until the food is done, or of keep warm while it keeps warm); 2 off pauses it; the end is
// "end" with 2 off.
package com.calverex.smart.home.sdk;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StandInFryer {

    /** The states of a fryer that cooks or waits to: a "2" on in one of them starts nothing. */
    static final List<String> WORKING = Arrays.asList("appointment", "cooking", "warm", "stop");
    private static final long MINUTE = 60_000;
    /** Each fryer's running clock. */
    private static final StandInClock clocks = new StandInClock();

    private StandInFryer() {
    }

    static synchronized void reset() {
        clocks.clear();
    }

    /** A command sent to the fryer: it is reported as sent; a start, Stop or power off is then answered. */
    public static Map<String, Object> heard(String devId, Map<String, Object> dps) {
        String tag = StandInCookRecords.fryerTag(devId);
        if (tag == null) {
            return dps;
        }
        boolean t21 = tag.endsWith("_t3");
        Map<String, Object> all = new HashMap<>(StandInPlatform.device(devId).getDps());
        boolean working = WORKING.contains(String.valueOf(all.get("5")));
        all.putAll(dps);
        Map<String, Object> answer = new LinkedHashMap<>();
        boolean off = Boolean.FALSE.equals(dps.get("1"));
        if (working && (off || !t21 && Boolean.FALSE.equals(dps.get("2")))) {
            answer.put("5", off ? "off" : "done");
            answer.put("8", 0);
            if (!t21) {
                answer.put("10", 0);
                answer.put("105", 0);
            }
        } else if (!working && Boolean.TRUE.equals(dps.get("2"))) {
            int cook = number(all.get(t21 ? "7" : "9"));
            int wait = t21 ? (Boolean.TRUE.equals(dps.get("106")) ? number(dps.get("6")) : 0) : number(dps.get("8"));
            answer.put("5", wait > 0 ? "appointment" : "cooking");
            answer.put(t21 ? "8" : "10", wait + cook);
            if (!t21) {
                answer.put("8", wait);
                answer.put("105", wait > 0 ? wait : cook);
                answer.put("13", true);
            }
            clocks.start(devId, MINUTE, () -> minute(devId, t21));
        }
        if (!answer.isEmpty()) {
            StandInPlatform.post(() -> StandInPlatform.report(devId, answer));
        }
        return dps;
    }

    private static int number(Object value) {
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    /** A minute on the fryer's clock: what it changes is reported; false when there is nothing to count. */
    private static boolean minute(String devId, boolean t21) {
        Map<String, Object> dps;
        synchronized (StandInPlatform.class) {
            if (StandInPlatform.device(devId) == null) {
                return false;
            }
            dps = new HashMap<>(StandInPlatform.device(devId).getDps());
        }
        String state = String.valueOf(dps.get("5"));
        if (!"appointment".equals(state) && !"cooking".equals(state) && !(t21 && "warm".equals(state))) {
            return false;
        }
        if (Boolean.FALSE.equals(dps.get(t21 ? "2" : "13"))) {
            return true;
        }
        Map<String, Object> report = new LinkedHashMap<>();
        String next = state;
        if (t21) {
            int left = number(dps.get("8")) - 1;
            if ("appointment".equals(state) && left <= number(dps.get("7"))) {
                next = "cooking";
            } else if ("cooking".equals(state) && left <= 0 && Boolean.TRUE.equals(dps.get("104")) && number(dps.get("105")) > 0) {
                next = "warm";
                left = number(dps.get("105"));
            } else if (left <= 0) {
                next = "end";
                report.put("2", false);
            }
            report.put("8", Math.max(0, left));
        } else {
            int left = number(dps.get("10")) - 1;
            int stage = number(dps.get("105")) - 1;
            if ("appointment".equals(state)) {
                report.put("8", Math.max(0, stage));
                if (stage <= 0) {
                    next = "cooking";
                    stage = number(dps.get("9"));
                }
            } else if (left <= 0) {
                next = Boolean.TRUE.equals(dps.get("101")) ? "warm" : "done";
                if ("done".equals(next)) {
                    report.put("2", false);
                }
            }
            report.put("10", Math.max(0, left));
            report.put("105", Math.max(0, stage));
        }
        if (!next.equals(state)) {
            report.put("5", next);
        }
        StandInPlatform.report(devId, report);
        return true;
    }
}
