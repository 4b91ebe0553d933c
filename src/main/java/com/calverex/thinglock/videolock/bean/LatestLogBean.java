/*
 * Carries the newest lock log entry, the type delivered by getLatestLog. It holds who unlocked and
 * how, when it happened, an unread count, and an optional nested UnionUnlockInfoBean. The class
 * has public fields with matching getters and setters, and a toString that prints every field for
 * logging.
 */
package com.calverex.thinglock.videolock.bean;

public class LatestLogBean {

    /**
     * A primitive boolean, so an unset value reads as false, the same as an explicit false.
     */
    public boolean exist;
    public String channelId;
    public boolean currentUser;
    public String data;
    public String logCategory;
    public String logType;
    /**
     * recordType is an int, while logType and logCategory are Strings; all three are kept side by
     * side.
     */
    public int recordType;
    /**
     * Null unless set. toString then prints unionUnlockInfo=null; otherwise it prints the nested
     * bean's own toString.
     */
    public UnionUnlockInfoBean unionUnlockInfo;
    public String unlockName;
    public String unlockNameRosettaKey;
    public String userId;
    public String userName;
    public String relateDevName;//关联的设备名
    /**
     * Stored as a String here, although the relateOpMode parameter of getLogList is an int.
     */
    public String relateOpMode;
    /**
     * Boxed, so it can be null; getTime returns it as is, without a default.
     */
    public Long time;
    /**
     * A primitive int, so it reads 0 when unset.
     */
    public int unReadCount;

    public String getChannelId() {
        return channelId;
    }

    public String getData() {
        return data;
    }

    public String getLogCategory() {
        return logCategory;
    }

    public String getLogType() {
        return logType;
    }

    public int getRecordType() {
        return recordType;
    }

    public String getRelateDevName() {
        return relateDevName;
    }

    public String getRelateOpMode() {
        return relateOpMode;
    }

    public Long getTime() {
        return time;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public UnionUnlockInfoBean getUnionUnlockInfo() {
        return unionUnlockInfo;
    }

    public String getUnlockName() {
        return unlockName;
    }

    public String getUnlockNameRosettaKey() {
        return unlockNameRosettaKey;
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

    public boolean isExist() {
        return exist;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setCurrentUser(boolean currentUser) {
        this.currentUser = currentUser;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setExist(boolean exist) {
        this.exist = exist;
    }

    public void setLogCategory(String logCategory) {
        this.logCategory = logCategory;
    }

    public void setLogType(String logType) {
        this.logType = logType;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public void setRelateDevName(String relateDevName) {
        this.relateDevName = relateDevName;
    }

    public void setRelateOpMode(String relateOpMode) {
        this.relateOpMode = relateOpMode;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    public void setUnionUnlockInfo(UnionUnlockInfoBean unionUnlockInfo) {
        this.unionUnlockInfo = unionUnlockInfo;
    }

    public void setUnlockName(String unlockName) {
        this.unlockName = unlockName;
    }

    public void setUnlockNameRosettaKey(String unlockNameRosettaKey) {
        this.unlockNameRosettaKey = unlockNameRosettaKey;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        // Prints all 16 fields, but not in declaration order. String fields are wrapped in single
        // quotes even when null: a null logType prints as logType='null', while a null time prints
        // as time=null.
        return "LatestLogBean{" +
                "exist=" + exist +
                ", logCategory='" + logCategory + '\'' +
                ", logType='" + logType + '\'' +
                ", recordType=" + recordType +
                ", unlockNameRosettaKey='" + unlockNameRosettaKey + '\'' +
                ", currentUser=" + currentUser +
                ", userId='" + userId + '\'' +
                ", userName='" + userName + '\'' +
                ", unlockName='" + unlockName + '\'' +
                ", time=" + time +
                ", relateDevName='" + relateDevName + '\'' +
                ", relateOpMode='" + relateOpMode + '\'' +
                ", unReadCount=" + unReadCount +
                ", data='" + data + '\'' +
                ", channelId='" + channelId + '\'' +
                ", unionUnlockInfo=" + unionUnlockInfo +
                '}';
    }

    /**
     * Static nested type naming the user behind a union unlock, with a serial number and a
     * current-user flag. It is printed through its own toString when the outer bean is printed.
     */
    public static class UnionUnlockInfoBean {

        public String userName;
        /**
         * A primitive int, so an unset value reads 0.
         */
        public int sn;
        public boolean currentUser;

        public int getSn() {
            return sn;
        }

        public String getUserName() {
            return userName;
        }

        public boolean isCurrentUser() {
            return currentUser;
        }

        public void setCurrentUser(boolean currentUser) {
            this.currentUser = currentUser;
        }

        public void setSn(int sn) {
            this.sn = sn;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        @Override
        public String toString() {
            // For userName "A", currentUser true and sn 3, this yields
            // UnionUnlockInfoBean{userName='A', currentUser=true, sn=3}; note that sn comes last,
            // not in declaration order.
            return "UnionUnlockInfoBean{" +
                    "userName='" + userName + '\'' +
                    ", currentUser=" + currentUser +
                    ", sn=" + sn +
                    '}';
        }
    }

}
