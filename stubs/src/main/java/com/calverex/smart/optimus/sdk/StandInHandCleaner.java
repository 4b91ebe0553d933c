// Stand-in for the hand cleaner F20 (product tag lib_hand_cleaner_u0_t2): a reset on data point 11, 13 or 111 (true)
// tells it that the filter, the roller brush or the scraper was changed, and it reports that part's minutes of use
// (data point 10, 12 or 108) as 0 after the command's own report.
package com.calverex.smart.optimus.sdk;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.home.sdk.StandInPlatform;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StandInHandCleaner {

    /** The resets (filter, roller brush, scraper) and the minutes of use that each one starts again. */
    private static final List<String> RESETS = Arrays.asList("11", "13", "111");
    private static final List<String> USED = Arrays.asList("10", "12", "108");

    private StandInHandCleaner() {
    }

    /** A command sent to the device: it is reported as sent, and the device then reports the parts it reset. */
    public static Map<String, Object> heard(String devId, Map<String, Object> dps) {
        JSONObject product = StandInPlatform.product(StandInPlatform.device(devId).getProductId());
        if (product == null || !"lib_hand_cleaner_u0_t2".equals(product.getString("tag"))) {
            return dps;
        }
        Map<String, Object> used = new LinkedHashMap<>();
        for (int i = 0; i < RESETS.size(); i++) {
            if (Boolean.TRUE.equals(dps.get(RESETS.get(i)))) {
                used.put(USED.get(i), 0);
            }
        }
        if (!used.isEmpty()) {
            StandInPlatform.post(() -> StandInPlatform.report(devId, used));
        }
        return dps;
    }
}
