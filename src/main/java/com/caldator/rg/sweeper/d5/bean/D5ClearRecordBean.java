/*
 * Holds the records returned for one history request; each DatasBean carries a record's creation
 * time in milliseconds, its cleaning time in minutes and its area in square metres, with getters
 * that format them for display.
 */
package com.caldator.rg.sweeper.d5.bean;

import com.caldator.rg.sweeper.d7.utils.D7Utils;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the device's cleaning history from the cloud.
 */
public class D5ClearRecordBean {
    private List<DatasBean> datas;

    public List<DatasBean> getDatas() {
        return datas;
    }

    public void setDatas(List<DatasBean> datas) {
        this.datas = datas;
    }

    public static class DatasBean implements Serializable {
        private long gmtCreate;
        /** minutes */
        private int cleanTime;
        /** square metres */
        private int cleanArea;

        public long getGmtCreate() {
            return gmtCreate;
        }

        public void setGmtCreate(long gmtCreate) {
            this.gmtCreate = gmtCreate;
        }

        public void setCleanTime(int cleanTime) {
            this.cleanTime = cleanTime;
        }

        public void setCleanArea(int cleanArea) {
            this.cleanArea = cleanArea;
        }

        public String getDate() {
            // getDate and getTime format the same gmtCreate, one as year/month/day and the other
            // as 24-hour hours:minutes.
            return D7Utils.getFormatDateTime("yyyy/MM/dd", gmtCreate);
        }

        public String getTime() {
            return D7Utils.getFormatDateTime("HH:mm", gmtCreate);
        }

        public String getLongTime() {
            // Returns the minutes as plain digits, so a cleanTime of 45 gives "45"; the unit is
            // left to the screen.
            return String.valueOf(cleanTime);
        }

        public String getArea() {
            return String.valueOf(cleanArea);
        }

        public int getCleanTime() {
            return cleanTime;
        }

        public int getCleanArea() {
            return cleanArea;
        }

        /**
         * milliseconds, as D7Utils.getFormatDateTime takes them
         */
        public long getDateTime() {
            return gmtCreate;
        }
    }
}
