/*
 * Models one page of cleaning-history results: a total count and a list of DatasBean records. Each
 * record's setValue splits the last 11 characters of its value string into clean time, clean area
 * and map id. Whenever value goes through that setter, the three derived fields are rewritten with
 * it. They still have their own setters, which can override them afterwards.
 */
package com.caldator.rg.sweeper.t7.bean;

import com.blankj.utilcode.util.LogUtils;

import java.io.Serializable;
import java.util.List;

public class T7ClearRecordBean {

    private int totalCount;
    private List<DatasBean> datas;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<DatasBean> getDatas() {
        return datas;
    }

    public void setDatas(List<DatasBean> datas) {
        this.datas = datas;
    }

    public static class DatasBean implements Serializable{

        private int gid;
        private int dpId;

        public String getRecordId() {
            return recordId;
        }

        public void setRecordId(String recordId) {
            this.recordId = recordId;
        }

        private String recordId;
        private long gmtCreate;
        // 末尾11位：清扫时长(3位) + 清扫面积(3位) + 地图ID(5位)

        private String value;

        private int cleanTime;
        private int cleanArea;
        private int mapId;

        private String uuid;

        public int getGid() {
            return gid;
        }

        public void setGid(int gid) {
            this.gid = gid;
        }

        public int getDpId() {
            return dpId;
        }

        public void setDpId(int dpId) {
            this.dpId = dpId;
        }

        public long getGmtCreate() {
            return gmtCreate;
        }

        public void setGmtCreate(long gmtCreate) {
            this.gmtCreate = gmtCreate;
        }

        /**
         * Returns the same gmtCreate timestamp under a second name.
         */
        public long getDateTime() {
            return gmtCreate;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
            // A null value or one shorter than 11 characters can't hold the three fields, so all
            // three are reset to 0 instead of keeping older numbers.
            if(value == null || value.length() < 11){
                this.setCleanTime(0);
                this.setCleanArea(0);
                this.setMapId(0);
            }else{
                try {
                    // Slices are counted from the end, so any prefix is ignored. For example,
                    // "xx01204500012" gives time "012" → 12, area "045" → 45 and map id "00012" →
                    // 12.
                    String s = value.substring(value.length() - 11, value.length() - 8);
                    this.setCleanTime(Integer.parseInt(s));
                    String s1 = value.substring(value.length() - 8, value.length() - 5);
                    this.setCleanArea(Integer.parseInt(s1));
                    String s2 = value.substring(value.length() - 5);
                    this.setMapId(Integer.parseInt(s2));
                } catch (Exception e) {
                    // Any non-numeric slice lands here, for example a letter in the area digits.
                    // All three fields are zeroed so that a half-finished parse, with time already
                    // set, does not survive.
                    LogUtils.d("exception = " + e);
                    this.setCleanTime(0);
                    this.setCleanArea(0);
                    this.setMapId(0);
                }
            }

        }

        public int getCleanTime() {
            return cleanTime;
        }

        public void setCleanTime(int cleanTime) {
            this.cleanTime = cleanTime;
        }

        public int getCleanArea() {
            return cleanArea;
        }

        public void setCleanArea(int cleanArea) {
            this.cleanArea = cleanArea;
        }

        public int getMapId() {
            return mapId;
        }

        public void setMapId(int mapId) {
            this.mapId = mapId;
        }

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

    }
}
