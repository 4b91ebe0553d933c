/*
 * Holds the usage record with one getter and setter per field, and no checks or derived values.
 * The totals and the list of uses are separate fields, and nothing here keeps them consistent. The
 * nested RecordsBean also carries a display flag that the record list flips in place.
 */
package com.ps.lib.hand.cleaner.p11.bean;

import java.util.List;

/**
 * The P11's usage record (data point 101): the totals since the last reset and the last 32 uses,
 * each with its run time per mode.
 */
public class HandCleanBean {
    private int allTotalNum;
    private int allTotalTime;
    private int allTotal;
    private int allAutoTotal;
    private int allEcoTotal;
    private int allMaxTotal;
    /**
     * Null until setRecords is called. The getter returns the list itself, so changes made through
     * it change this bean.
     */
    private List<RecordsBean> records;

    public int getAllTotalNum() {
        return allTotalNum;
    }

    public void setAllTotalNum(int allTotalNum) {
        this.allTotalNum = allTotalNum;
    }

    public int getAllTotalTime() {
        return allTotalTime;
    }

    public void setAllTotalTime(int allTotalTime) {
        this.allTotalTime = allTotalTime;
    }

    public int getAllTotal() {
        return allTotal;
    }

    public void setAllTotal(int allTotal) {
        this.allTotal = allTotal;
    }

    public int getAllAutoTotal() {
        return allAutoTotal;
    }

    public void setAllAutoTotal(int allAutoTotal) {
        this.allAutoTotal = allAutoTotal;
    }

    public int getAllEcoTotal() {
        return allEcoTotal;
    }

    public void setAllEcoTotal(int allEcoTotal) {
        this.allEcoTotal = allEcoTotal;
    }

    public int getAllMaxTotal() {
        return allMaxTotal;
    }

    public void setAllMaxTotal(int allMaxTotal) {
        this.allMaxTotal = allMaxTotal;
    }

    public List<RecordsBean> getRecords() {
        return records;
    }

    public void setRecords(List<RecordsBean> records) {
        this.records = records;
    }

    /**
     * One use: seconds in auto, eco and max mode, their sum, and whether its detail is shown.
     */
    public static class RecordsBean {
        /**
         * The record list shows these values divided by 60 using integer division.
         */
        private int auto;
        private int eco;
        private int max;
        /**
         * Stored, not computed: nothing here checks that it equals auto + eco + max, and the bars
         * use it for both their length and their scale.
         */
        private int all;
        /**
         * Not filled from the device data. It is false by default, so each use starts folded until
         * a tap flips it.
         */
        private boolean visible;

        public int getAuto() {
            return auto;
        }

        public void setAuto(int auto) {
            this.auto = auto;
        }

        public int getEco() {
            return eco;
        }

        public void setEco(int eco) {
            this.eco = eco;
        }

        public int getMax() {
            return max;
        }

        public void setMax(int max) {
            this.max = max;
        }

        public int getAll() {
            return all;
        }

        public void setAll(int all) {
            this.all = all;
        }

        public boolean isVisible() {
            return visible;
        }

        public void setVisible(boolean visible) {
            this.visible = visible;
        }
    }
}
