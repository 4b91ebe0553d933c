/*
 * Holds one page of lock log records, the type delivered by getLogList. The outer bean carries the
 * records plus hasMore and lastRowKey. Each LogsInfoBean can hold a list of MediaInfo entries. The
 * toString methods chain, so printing the page prints every record and its media.
 */
package com.calverex.thinglock.videolock.bean;

import java.util.List;

public class LogsListBean {

    /**
     * A primitive boolean that defaults to false, so an unset hasMore reads the same as an
     * explicit false.
     */
    public boolean hasMore;
    /**
     * A String row key. It matches the lastRowKey parameter that getLogList accepts.
     */
    public String lastRowKey;
    /**
     * Null until set. The list's own toString calls each record's toString, so the whole tree is
     * printed.
     */
    public List<LogsInfoBean> records;

    public String getLastRowKey() {
        return lastRowKey;
    }

    public List<LogsInfoBean> getRecords() {
        return records;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setLastRowKey(String lastRowKey) {
        this.lastRowKey = lastRowKey;
    }

    public void setRecords(List<LogsInfoBean> records) {
        this.records = records;
    }

    @Override
    public String toString() {
        // For hasMore false, lastRowKey "k" and an empty list, this yields
        // LogsListBean{hasMore=false, lastRowKey='k', records=[]}.
        return "LogsListBean{" +
                "hasMore=" + hasMore +
                ", lastRowKey='" + lastRowKey + '\'' +
                ", records=" + records +
                '}';
    }

    /**
     * One log record. It has its own user fields, a dpId and a time, and holds its media as a list
     * of MediaInfo. It has no unionUnlockInfo, channelId or unread count, unlike LatestLogBean.
     */
    public static class LogsInfoBean {

        public String logType;
        public String data;
        /**
         * Null until set; toString then prints mediaInfoList=null.
         */
        public List<MediaInfo> mediaInfoList;
        public int recordType;
        /**
         * A primitive int here, while ILockReportListener passes dpId as a String.
         */
        public int dpId;
        public String unlockName;
        public String userName;
        public String userId;
        public boolean currentUser;
        /**
         * A primitive boolean, so an unset value reads false.
         */
        public boolean memberBindableFlag;
        public String logId;
        /**
         * Boxed, so it can be null; unboxing a null time throws a NullPointerException.
         */
        public Long time;
        /**
         * A String, like logType, while recordType is an int.
         */
        public String logCategory;

        public String getData() {
            return data;
        }

        public int getDpId() {
            return dpId;
        }

        public String getLogCategory() {
            return logCategory;
        }

        public String getLogId() {
            return logId;
        }

        public String getLogType() {
            return logType;
        }

        public List<MediaInfo> getMediaInfoList() {
            return mediaInfoList;
        }

        public int getRecordType() {
            return recordType;
        }

        public Long getTime() {
            return time;
        }

        public String getUnlockName() {
            return unlockName;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public boolean isCurrentUser() {
            return currentUser;
        }

        public boolean isMemberBindableFlag() {
            return memberBindableFlag;
        }

        public void setCurrentUser(boolean currentUser) {
            this.currentUser = currentUser;
        }

        public void setData(String data) {
            this.data = data;
        }

        public void setDpId(int dpId) {
            this.dpId = dpId;
        }

        public void setLogCategory(String logCategory) {
            this.logCategory = logCategory;
        }

        public void setLogId(String logId) {
            this.logId = logId;
        }

        public void setLogType(String logType) {
            this.logType = logType;
        }

        public void setMediaInfoList(List<MediaInfo> mediaInfoList) {
            this.mediaInfoList = mediaInfoList;
        }

        public void setMemberBindableFlag(boolean memberBindableFlag) {
            this.memberBindableFlag = memberBindableFlag;
        }

        public void setRecordType(int recordType) {
            this.recordType = recordType;
        }

        public void setTime(Long time) {
            this.time = time;
        }

        public void setUnlockName(String unlockName) {
            this.unlockName = unlockName;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        @Override
        public String toString() {
            // Prints all 13 fields in declaration order. Strings are quoted, so a null userId
            // prints as userId='null'.
            return "LogsInfoBean{" +
                    "logType='" + logType + '\'' +
                    ", data='" + data + '\'' +
                    ", mediaInfoList=" + mediaInfoList +
                    ", recordType=" + recordType +
                    ", dpId=" + dpId +
                    ", unlockName='" + unlockName + '\'' +
                    ", userName='" + userName + '\'' +
                    ", userId='" + userId + '\'' +
                    ", currentUser=" + currentUser +
                    ", memberBindableFlag=" + memberBindableFlag +
                    ", logId='" + logId + '\'' +
                    ", time=" + time +
                    ", logCategory='" + logCategory + '\'' +
                    '}';
        }
    }

    /**
     * Locates one media file by key, URL, bucket and path. It has the same five String fields as
     * AlbumBean.AlbumInfo, without the event type and upload time. Each field is null until set.
     */
    public static class MediaInfo {

        public String fileKey;
        public String fileUrl;
        public String mediaBucket;
        public String mediaKey;
        public String mediaPath;

        public String getFileKey() {
            return fileKey;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public String getMediaBucket() {
            return mediaBucket;
        }

        public String getMediaKey() {
            return mediaKey;
        }

        public String getMediaPath() {
            return mediaPath;
        }

        public void setFileKey(String fileKey) {
            this.fileKey = fileKey;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }

        public void setMediaBucket(String mediaBucket) {
            this.mediaBucket = mediaBucket;
        }

        public void setMediaKey(String mediaKey) {
            this.mediaKey = mediaKey;
        }

        public void setMediaPath(String mediaPath) {
            this.mediaPath = mediaPath;
        }

        @Override
        public String toString() {
            // Prints fileUrl before fileKey, which differs from the declaration order, and prints
            // null Strings as 'null'.
            return "MediaInfo{" +
                    "fileUrl='" + fileUrl + '\'' +
                    ", fileKey='" + fileKey + '\'' +
                    ", mediaPath='" + mediaPath + '\'' +
                    ", mediaBucket='" + mediaBucket + '\'' +
                    ", mediaKey='" + mediaKey + '\'' +
                    '}';
        }
    }

}
