/*
 * Records DP state changes grouped by work state, stamping each entry with the current time and
 * the gap since the previous entry in the same group. The whole collection is serialised with
 * Gson.
 */
package com.ps.lib_lds_sweeper.t7.util;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DpStatisticsBean {
    public Map<String, List<DpInfoBean>> map = new HashMap<>();

    public void putDp(String workState, String robotState) {
        DpInfoBean info = new DpInfoBean();
        info.time = System.currentTimeMillis();
        info.robotState = robotState;
        List<DpInfoBean> list;
        if (map.containsKey(workState)) list = map.get(workState);
        else {
            list = new ArrayList<>();
            map.put(workState, list);
        }
        // The first entry in a group keeps intervalTime at 0.
        if (!list.isEmpty()) {
            DpInfoBean lastInfo = list.get(list.size() - 1);
            info.intervalTime = info.time - lastInfo.time;
        }
        list.add(info);
    }


    /**
     * Gson writes the map field, so the JSON is keyed by work state.
     */
    public String toJson() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    class DpInfoBean {
        public long time;
        public long intervalTime;
        public String robotState;
    }


}
