package com.caldator.fryer.t21;

import java.util.List;

/**
 * description: 烹饪记录分页（total 为记录总数）
 */
public class T21CookRecordsBean {
    private int total;
    private List<DpsBean> dps;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<DpsBean> getDps() {
        return dps;
    }

    public void setDps(List<DpsBean> dps) {
        this.dps = dps;
    }

    /**
     * 一次烹饪：模式(dp 3)、时间(dp 7)、温度(dp 103)
     */
    public static class DpsBean {
        private String mode;
        private int time;
        private int temperature;

        public String getMode() {
            return mode;
        }

        public void setMode(String mode) {
            this.mode = mode;
        }

        public int getTime() {
            return time;
        }

        public void setTime(int time) {
            this.time = time;
        }

        public int getTemperature() {
            return temperature;
        }

        public void setTemperature(int temperature) {
            this.temperature = temperature;
        }
    }
}
