/*
 * Decides whether a device's consumables are used up, from four counters in a data-point map. Each
 * counter holds remaining time and is compared against its own maximum (30, 150, 300 or 200). When
 * none of them has reached zero, the exhausted tip on ConsumablesTipView is switched on.
 */
package com.ps.lib_lds_sweeper.t6.util;

import com.ps.lib_lds_sweeper.base.ui.ConsumablesTipView;

import java.util.Map;

public class ConsumablesUtil {



    public static boolean check(Map<String, Object> map) {
      boolean  isProtect = false;
        if (map == null || map.isEmpty())
            return isProtect;
        // All four keys must be present; if any is missing, nothing is checked and false is
        // returned.
        if(map.containsKey("17") && map.containsKey("19") && map.containsKey("21") && map.containsKey("139") ){
            int dh =  getAsInt(map,"139");
            int lbl = getAsInt(map,"21");
            int hepa =  getAsInt(map,"19");
            int rag =  getAsInt(map,"17");




            // The non-short-circuit | evaluates all four checks. Because checkConsumables has no
            // side effects, the result is the same as with ||.
            isProtect = checkConsumables(dh,30)|
                        checkConsumables(lbl,150)|
                        checkConsumables(hepa,300)|
                        checkConsumables(rag,200);

            if(!isProtect){
                ConsumablesTipView.setShowExhaustedTip(true);
            }

        }

        return isProtect;
    }

    /**
     * Returns 0 when the key is absent or its value does not parse as an int, so such a counter
     * counts as used up.
     */
    private static int getAsInt(Map<String, Object> map,String key) {
        int getValue = 0;
        try {
            if (map.containsKey(key)) {
                getValue = Integer.parseInt(map.get(key).toString());
            }
        } catch (Exception ignored) {
        }
        return getValue;
    }

    //value表示剩余时间  maxTime最大可用时间
    public static boolean checkConsumables(int value,int maxTime){
        // Since use is maxTime minus value/60, left reduces to value/60. For maxTime 200 and value
        // 60, left is 1, per is 100/200 truncated to 0, and the method returns true. For value
        // 120, per is 1 and it returns false.
        double use = maxTime - (value / 60f);
        double left = maxTime - use;
        int usePer = (left < 0) ? 0 : (int) left;
        int per = (int) (usePer * 100.0 / (double) maxTime);
        if(per == 0){
            //寿命结束
            return true;
        }
        return false;
    }
}
