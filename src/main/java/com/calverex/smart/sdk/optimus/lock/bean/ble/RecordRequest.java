/*
 * Builds the parameters for reading lock log records: categories joined into one comma-separated
 * string, a start and end time, user ids, a lastRowKey string, a limit and a media-only flag.
 * Times are stored as primitive longs behind boxed Long accessors.
 */
package com.calverex.smart.sdk.optimus.lock.bean.ble;

import java.util.ArrayList;

public class RecordRequest {

    private String logCategories;
    private long startTime;
    private long endTime;
    private String userIds;
    private String lastRowKey;
    private boolean onlyShowMediaRecord = false;
    private int limit;

    /**
     * Joins each category's type string with commas and no spaces, in list order, keeping
     * duplicates. For example, [UNLOCK_RECORD, ALARM_RECORD] gives "unlock_record,alarm_record".
     * An empty list yields an empty string, and a null list throws NullPointerException.
     */
    public void setLogCategories(ArrayList<LogRecord> categories) {
        StringBuilder logCategories = new StringBuilder();
        for (LogRecord record : categories) {
            if (logCategories.length() != 0) {
                logCategories.append(",");
            }
            logCategories.append(record.getType());
        }
        this.logCategories = logCategories.toString();
    }

    /**
     * Unboxes the Long into the primitive field, so passing null throws NullPointerException, and
     * a time that was never set reads back as 0.
     */
    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    /**
     * Follows the same unboxing rule as setStartTime, so passing null throws NullPointerException.
     */
    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public void setUserIds(String userIds) {
        this.userIds = userIds;
    }

    public void setOnlyShowMediaRecord(boolean onlyShowMediaRecord) {
        this.onlyShowMediaRecord = onlyShowMediaRecord;
    }

    public void setLastRowKey(String lastRowKey) {
        this.lastRowKey = lastRowKey;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public String getUserIds() {
        return userIds;
    }

    public int getLimit() {
        return limit;
    }

    /**
     * Boxes the primitive field back into a Long, so the result is never null, only 0 when unset.
     */
    public Long getEndTime() {
        return endTime;
    }

    public Long getStartTime() {
        return startTime;
    }

    public String getLastRowKey() {
        return lastRowKey;
    }

    public String getLogCategories() {
        return logCategories;
    }

    public boolean isOnlyShowMediaRecord() {
        return onlyShowMediaRecord;
    }

    @Override
    public String toString() {
        return "RecordRequest{" +
                "logCategories='" + logCategories + '\'' +
                ", userIds='" + userIds + '\'' +
                ", onlyShowMediaRecord=" + onlyShowMediaRecord +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", lastRowKey='" + lastRowKey + '\'' +
                ", limit=" + limit +
                '}';
    }

    /**
     * Each constant maps to the lowercase type string that setLogCategories writes into the joined
     * category list.
     */
    public enum LogRecord {
        ALL_RECORD("all_record"),
        UNLOCK_RECORD("unlock_record"),
        CLOSE_RECORD("close_record"),
        ALARM_RECORD("alarm_record"),
        OPERATION("operation");

        String type;

        LogRecord(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

}
