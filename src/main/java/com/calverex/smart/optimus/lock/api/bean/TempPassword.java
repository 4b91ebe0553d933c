/*
 * Holds one temporary password as listed for the lock, with public fields and a Status set of int
 * codes for its state.
 */
package com.calverex.smart.optimus.lock.api.bean;

public class TempPassword {

    /**
     * effectiveTime : 1589334062
     * name : 哈哈
     * invalidTime : 1589334062
     * createTime : 1589334122000
     * id : 4
     * sequenceNumber : 2
     * phone : 12345678
     * countryCode : 3
     * status : 1
     */

    public long effectiveTime;
    public String name;
    public long invalidTime;
    /**
     * In the sample effectiveTime and invalidTime are seconds (1589334062) while createTime is
     * milliseconds (1589334122000), so compare them only after converting units.
     */
    public long createTime;
    public int id;
    public int sequenceNumber;
    public String phone;
    public String countryCode;
    public int status;

    @Override
    public String toString() {
        return "TempPassword{" +
                "effectiveTime=" + effectiveTime +
                ", name='" + name + '\'' +
                ", invalidTime=" + invalidTime +
                ", createTime=" + createTime +
                ", id=" + id +
                ", sequenceNumber=" + sequenceNumber +
                ", phone='" + phone + '\'' +
                ", countryCode='" + countryCode + '\'' +
                ", status=" + status +
                '}';
    }

    /**
     * Values for the status field, from 0 to 5; the sample status 1 equals INVALID here.
     */
    public interface Status {
        int REMOVED = 0;
        int INVALID = 1;
        int TO_BE_PUBILSH = 2;
        int WORKING = 3;
        int TO_BE_DELETED = 4;
        int EXPIRED = 5;
    }
}
