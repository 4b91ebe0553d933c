// Stand-in for the platform SDK's data point report (com.calverex.smart.sdk.bean.DpsInfoBean): the data points
// (JSON), when each was reported and where from.
package com.calverex.smart.sdk.bean;

import java.util.Map;

public class DpsInfoBean {
    private final String dps;
    private final Map<String, Long> dpsTime;
    private final int dpsSource;

    public DpsInfoBean(String dps, Map<String, Long> dpsTime, int dpsSource) {
        this.dps = dps;
        this.dpsTime = dpsTime;
        this.dpsSource = dpsSource;
    }

    public String getDps() {
        return dps;
    }

    public Map<String, Long> getDpsTime() {
        return dpsTime;
    }

    public int getDpsSource() {
        return dpsSource;
    }
}
