package com.caldator.rg.sweeper.d5.bean;

import java.util.List;

/**
 * The device's reports of its error dp ("11"), newest first, from the cloud's dp log.
 */
public class D5ExceptionMessageBean {
    private List<DpsBean> dps;

    public List<DpsBean> getDps() {
        return dps;
    }

    public void setDps(List<DpsBean> dps) {
        this.dps = dps;
    }

    public static class DpsBean {
        private String timeStr;
        /** the error bits */
        private int value;

        public String getTimeStr() {
            return timeStr;
        }

        public void setTimeStr(String timeStr) {
            this.timeStr = timeStr;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }
}
