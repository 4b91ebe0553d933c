/*
 * Keeps a process-wide map of resource ids to replacement ids, filled by put and read by get.
 */
package com.ps.app.main.lib.utils;

import java.util.HashMap;

public class ResourcesReplaceManager {

    public final static HashMap<Integer, Integer> sMap = new HashMap<>();

    /**
     * 返回替换的id，如果没有，返回原id
     *
     * @param resId 原id
     * @return 替换的id
     */
    public static int get(int resId) {
        int resIds = resId;
        if (sMap.containsKey(resIds)) {
            Integer value = sMap.get(resIds);
            // Unmapped ids, and keys mapped to null, come back unchanged. For example, after
            // put(10, 20), get(10) returns 20 and get(11) returns 11.
            if (value != null) {
                resIds = value;
            }
        }
        return resIds;
    }

    /**
     * 增加要替换的id
     *
     * @param resId    原id
     * @param resIdTag 要替换的id
     */
    public static void put(int resId, int resIdTag) {
        sMap.put(resId, resIdTag);
    }

}
