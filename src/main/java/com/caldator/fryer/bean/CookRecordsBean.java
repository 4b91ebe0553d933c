/*
 * Holds one page of cooking records: a record count plus the records of this page, each with mode,
 * time, temperature and a unit string. The class is handed to
 * T31CookingNotesModel.getCookingRecord as the result type, and T21CookRecordsBean extends it
 * without adding anything.
 */
package com.caldator.fryer.bean;

import java.util.List;

/**
 * description: 烹饪记录分页（total 为记录总数）
 */
public class CookRecordsBean {
    /**
     * Counts all records, not only those held in dps.
     */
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
     * 一次烹饪：模式(dp 3)、时间、温度及其单位（c/f）
     */
    public static class DpsBean {
        private String mode;
        private int time;
        private int temperature;
        /**
         * The records adapter shows one label only for exactly "c"; any other value, null
         * included, gets the alternate label.
         */
        private String unit;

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

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }
    }
}
