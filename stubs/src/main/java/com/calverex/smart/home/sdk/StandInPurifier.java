// Stand-in for the air purifier A8SE (product tags lib_filter_*): its off timer (data point 18, in hours; 0 is none)
// runs on the purifier's own clock: once the hours set have passed it switches itself off (1 false) and its timer
// reads 0 again. A timer set anew starts over; switched off by hand, the purifier drops its timer.
package com.calverex.smart.home.sdk;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.LinkedHashMap;
import java.util.Map;

public final class StandInPurifier {

    /** Each purifier's running off timer. */
    private static final StandInClock timers = new StandInClock();

    private StandInPurifier() {
    }

    static void reset() {
        timers.clear();
    }

    /** A command sent to the purifier: it is reported as sent; an off timer set then runs, a switch off ends it. */
    public static Map<String, Object> heard(String devId, Map<String, Object> dps) {
        DeviceBean d = StandInPlatform.device(devId);
        JSONObject p = d == null ? null : StandInPlatform.product(d.getProductId());
        if (p == null || !String.valueOf(p.getString("tag")).startsWith("lib_filter")) {
            return dps;
        }
        Map<String, Object> off = new LinkedHashMap<>();
        off.put("1", false);
        off.put("18", 0);
        if (Boolean.FALSE.equals(dps.get("1"))) {
            if (timers.stop(devId)) {
                StandInPlatform.post(() -> StandInPlatform.report(devId, off));
            }
        } else if (dps.get("18") instanceof Number) {
            int hours = ((Number) dps.get("18")).intValue();
            timers.stop(devId);
            if (hours > 0) {
                timers.start(devId, hours * 3_600_000L, () -> {
                    StandInPlatform.report(devId, off);
                    return false;
                });
            }
        }
        return dps;
    }
}
