/*
 * Holds the parsed result of a remaining-count query. ValuesAddBusiness uses it for both the
 * mobile voice count and the SMS count requests. It is plain state with getters and setters and no
 * checks, so a field the response leaves unset stays at its Java default.
 */
package com.calverex.smart.outdoor.bean;

public class MobileTimesCountBean {

    /**
     * Two string constants kept with the bean; the shown code does not read them.
     */
    public static final String TELALARM_WITHOUTSERVICE = "telAlarm_withoutService";
    public static final String TELALARM_INFO = "telAlarm_info";

    /**
     * Stored as a raw long and returned unchanged, with no unit conversion here.
     */
    private long expireDate;
    private int remainingTimes;
    private int packageStatus;

    private String packageDesc;

    public long getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(long expireDate) {
        this.expireDate = expireDate;
    }

    public int getRemainingTimes() {
        return remainingTimes;
    }

    public void setRemainingTimes(int remainingTimes) {
        this.remainingTimes = remainingTimes;
    }

    public int getPackageStatus() {
        return packageStatus;
    }

    public void setPackageStatus(int packageStatus) {
        this.packageStatus = packageStatus;
    }

    public String getPackageDesc() {
        return packageDesc;
    }

    public void setPackageDesc(String packageDesc) {
        this.packageDesc = packageDesc;
    }
}
