/*
 * Holds one page of lock log entries: a flag for further pages, a cursor string and the entries
 * themselves. Each entry is a DataBean with its log id, type and category, a display text, the
 * acting user, flags and a millisecond timestamp. All fields are public with no accessors, so they
 * are read and written directly.
 */
package com.calverex.smart.optimus.lock.api.bean;

import java.util.List;

public class ProRecord {

    /**
     * hasNext : true
     * lastRowKey : 312221,1630720687659,15687502131005131255
     * records : [{"logId":"4498933583706707132","logType":"LOCK_ALARM_LOCKPICKED","userName":null,"data":"锁芯撬动报警","logCategory":"alarm","userId":"100000000000000001","currentUser":true,"memberBindableFlag":true,"time":1628561026000},{"logId":"15687502131005131255","logType":"BATTERY_CHANGE","userName":null,"data":"更换电池","logCategory":"others_note","userId":"100000000000000001","currentUser":true,"memberBindableFlag":true,"time":1628560038000},{"unlockName":null,"logId":"5009676986783009856","logType":"UNLOCK_APP","userName":null,"data":"APP开锁","logCategory":"unlock","userId":"100000000000000001","currentUser":true,"memberBindableFlag":true,"time":1628497318000},{"logId":"16628725910975652863","logType":"LOCK_ALARM_UNLOCK_INCORRECT","userName":null,"data":"密码错误次数过多报警","logCategory":"alarm","userId":"100000000000000001","currentUser":true,"memberBindableFlag":true,"time":1626250873000},{"unlockName":null,"logId":"16584528669675827199","logType":"UNLOCK_SINGLE","userName":null,"data":"门锁开锁","logCategory":"unlock","userId":"100000000000000002","currentUser":false,"memberBindableFlag":true,"time":1626247021000},{"unlockName":null,"logId":"4498933583706707176","logType":"UNLOCK_APP","userName":null,"data":"APP开锁","logCategory":"unlock","userId":"100000000000000001","currentUser":true,"memberBindableFlag":true,"time":1626247006000},{"logId":"4498933583706707133","logType":"LOCK_ALARM_LOCKPICKED","userName":null,"data":"锁芯撬动报警","logCategory":"alarm","userId":"100000000000000001","currentUser":true,"memberBindableFlag":true,"time":1625659156000},{"logId":"15687502131005141255","logType":"BATTERY_CHANGE","userName":null,"data":"更换电池","logCategory":"others_note","userId":"100000000000000001","currentUser":true,"memberBindableFlag":true,"time":1625650635000},{"logId":"15687502131005131254","logType":"LOW_POWER","userName":null,"data":"电池电量不足","logCategory":"alarm","userId":"100000000000000001","currentUser":true,"memberBindableFlag":true,"time":1625564423000},{"unlockName":null,"logId":"1224319746851147776","logType":"UNLOCK_APP","userName":null,"data":"APP开锁","logCategory":"unlock","userId":"100000000000000001","currentUser":true,"memberBindableFlag":true,"time":1625558644000}]
     */

    public boolean hasNext;
    /**
     * Kept as an opaque string; the sample has three comma-separated parts, and nothing in this
     * class parses or checks it.
     */
    public String lastRowKey;
    /**
     * Defaults to null, not an empty list, when never assigned.
     */
    public List<DataBean> records;

    @Override
    public String toString() {
        // The label Record matches the one printed by the Record class, so log lines from the two
        // types look alike.
        return "Record{" +
                "hasNext=" + hasNext +
                ", lastRowKey=" + lastRowKey +
                ", records=" + records +
                '}';
    }

    /**
     * One log entry. Ids are strings; the sample logId 15687502131005131255 is larger than
     * Long.MAX_VALUE, so it could not be held in a long. In the sample logCategory takes alarm,
     * others_note and unlock, with logType giving the finer kind, such as LOW_POWER under alarm.
     */
    public static class DataBean {
        /**
         * logId : 4498933583706707132
         * logType : LOCK_ALARM_LOCKPICKED
         * userName : null
         * data : 锁芯撬动报警
         * logCategory : alarm
         * userId : 100000000000000001
         * currentUser : true
         * memberBindableFlag : true
         * time : 1628561026000
         * unlockName : null
         */

        public String logId;
        public String logType;
        public String userName;
        public String data;
        public String logCategory;
        public String userId;
        public boolean currentUser;
        public boolean memberBindableFlag;
        /**
         * Epoch milliseconds; the sample 1628561026000 is 1628561026 seconds.
         */
        public long time;
        public String unlockName;
        /**
         * Boxed Integer, so these two are null when absent, unlike the primitive fields, which
         * default to 0 or false.
         */
        public Integer recordType;
        public Integer dpId;

        /**
         * Prints the first nine fields only; unlockName, recordType and dpId are not in the
         * output.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "logId='" + logId + '\'' +
                    ", logType='" + logType + '\'' +
                    ", userName='" + userName + '\'' +
                    ", data='" + data + '\'' +
                    ", logCategory='" + logCategory + '\'' +
                    ", userId=" + userId +
                    ", currentUser=" + currentUser +
                    ", memberBindableFlag=" + memberBindableFlag +
                    ", time=" + time +
                    '}';
        }
    }
}
