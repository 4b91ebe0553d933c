/*
 * Holds one page of the lock-record response. Every cloud field is public and also has accessors.
 * Paging goes on with lastRowKey for as long as hasMore is true. The start and end flags are the
 * only state that is not public.
 */
package com.ps.app.lib_smart_lock.t1.bean;

import java.util.List;

/**
 * One page of lock records (tuya.m.device.lock.log.list): the records, whether more follow and the
 * key of the last row to go on from. Each record carries whether it opens or closes a day group.
 */
public class LogsListBean {
    /**
     * True while the cloud holds more records beyond this page.
     */
    public boolean hasMore;
    /**
     * This class only stores and returns the value; it never reads it.
     */
    public String lastRowKey;
    public List<LogsInfoBean> records;

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public String getLastRowKey() {
        return lastRowKey;
    }

    public void setLastRowKey(String lastRowKey) {
        this.lastRowKey = lastRowKey;
    }

    public List<LogsInfoBean> getRecords() {
        return records;
    }

    public void setRecords(List<LogsInfoBean> records) {
        this.records = records;
    }

    /**
     * One record. Besides the record's own fields, it carries start and end, which mark it as the
     * first or last record of its day.
     */
    public static class LogsInfoBean {
        public String logId;
        public String logType;
        public String logCategory;
        public String data;
        /**
         * The dpId and recordType fields have setters but no getters, so they are read through the
         * public fields.
         */
        public int dpId;
        public int recordType;
        public String unlockName;
        public String userName;
        public String userId;
        public boolean currentUser;
        public long time;
        /**
         * Stays null unless it is assigned directly, since there is no initializer and no setter;
         * check it before iterating.
         */
        public List<UnionUnlockInfoBean> unionUnlockInfo;
        /**
         * Unlike the other fields these are private and false by default, so a record is neither
         * the start nor the end of a day until setStart or setEnd is called.
         */
        private boolean start;
        private boolean end;

        public String getLogId() {
            return logId;
        }

        public void setLogId(String logId) {
            this.logId = logId;
        }

        public String getLogType() {
            return logType;
        }

        public void setLogType(String logType) {
            this.logType = logType;
        }

        public String getLogCategory() {
            return logCategory;
        }

        public void setLogCategory(String logCategory) {
            this.logCategory = logCategory;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public void setDpId(int dpId) {
            this.dpId = dpId;
        }

        public void setRecordType(int recordType) {
            this.recordType = recordType;
        }

        public String getUnlockName() {
            return unlockName;
        }

        public void setUnlockName(String unlockName) {
            this.unlockName = unlockName;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public boolean isCurrentUser() {
            return currentUser;
        }

        public void setCurrentUser(boolean currentUser) {
            this.currentUser = currentUser;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public List<UnionUnlockInfoBean> getUnionUnlockInfo() {
            return unionUnlockInfo;
        }

        public boolean isStart() {
            return start;
        }

        public void setStart(boolean start) {
            this.start = start;
        }

        public boolean isEnd() {
            return end;
        }

        public void setEnd(boolean end) {
            this.end = end;
        }

        /** One of the people of a combined unlock. */
        public static class UnionUnlockInfoBean {
            /**
             * Getters only: nothing in this class sets these fields.
             */
            public String userId;
            public String userName;
            public String unlockName;

            public String getUserId() {
                return userId;
            }

            public String getUserName() {
                return userName;
            }

            public String getUnlockName() {
                return unlockName;
            }
        }
    }
}
