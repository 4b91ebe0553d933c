package com.ps.lib.hand.cleaner.f20.bean;

/**
 * One day of the device's clean record: the clean time, the uses per mode and the self-cleans;
 * a day after the device's last report is a placeholder marked null.
 */
public class CleanRecordBean {
    private int cleanTime;
    private int smartCount;
    private int strongCount;
    private int sterilizationCount;
    private int waterAbsorbCount;
    private int selfCleanCount;
    private long date;
    private boolean isNull;

    public int getCleanTime() {
        return cleanTime;
    }

    public void setCleanTime(int cleanTime) {
        this.cleanTime = cleanTime;
    }

    public int getSmartCount() {
        return smartCount;
    }

    public void setSmartCount(int smartCount) {
        this.smartCount = smartCount;
    }

    public int getStrongCount() {
        return strongCount;
    }

    public void setStrongCount(int strongCount) {
        this.strongCount = strongCount;
    }

    public int getSterilizationCount() {
        return sterilizationCount;
    }

    public void setSterilizationCount(int sterilizationCount) {
        this.sterilizationCount = sterilizationCount;
    }

    public int getWaterAbsorbCount() {
        return waterAbsorbCount;
    }

    public void setWaterAbsorbCount(int waterAbsorbCount) {
        this.waterAbsorbCount = waterAbsorbCount;
    }

    public int getSelfCleanCount() {
        return selfCleanCount;
    }

    public void setSelfCleanCount(int selfCleanCount) {
        this.selfCleanCount = selfCleanCount;
    }

    /**
     * The cleans of the day in all four modes.
     */
    public int getTotalCleanCount() {
        return smartCount + strongCount + sterilizationCount + waterAbsorbCount;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public boolean isNull() {
        return isNull;
    }

    public void setNull(boolean aNull) {
        isNull = aNull;
    }
}
