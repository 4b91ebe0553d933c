/*
 * Holds one timer-cleaning entry that SetTimerCleanBean writes and parses field by field. A new
 * entry starts disabled, with weekday 0, no start time, an empty area list and clean mode 0. Fan
 * and water levels start at 2, and the sweep count starts at 1.
 */
package com.ps.lib_lds_sweeper.t8.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 定时清扫
 */
public class TimerCleanBean implements Cloneable {

    //是否有效
    private boolean mEffectiveness;
    //周几
    private byte mWeek = 0;
    //开始时间
    private String mStartTime;

    //自动分区ID
    private List<Byte> mAutoAreaIds = new ArrayList<>();
    //清扫模式
    private byte mCleanMode;
    //风力等级
    private byte mFanLevel = 2;
    //水量等级
    private byte mWaterLevel = 2;
    //清扫次数
    private byte mSweepCount = 1;

    public TimerCleanBean() {
    }

    /**
     * The copy gets its own area-id list.
     */
    @Override
    protected TimerCleanBean clone() throws CloneNotSupportedException {
        TimerCleanBean bean = (TimerCleanBean) super.clone();
        // A null list stays null in the copy; SetTimerCleanBean.getData encodes that as zero
        // areas.
        if (mAutoAreaIds != null) {
            bean.mAutoAreaIds = new ArrayList<>(mAutoAreaIds);
        }
        return bean;
    }

    public boolean isEffectiveness() {
        return mEffectiveness;
    }

    public void setEffectiveness(final boolean effectiveness) {
        this.mEffectiveness = effectiveness;
    }

    public byte getWeek() {
        return mWeek;
    }

    /**
     * Stored and sent as one raw byte, with no range check.
     */
    public void setWeek(final byte week) {
        this.mWeek = week;
    }

    public String getStartTime() {
        return mStartTime;
    }

    /**
     * Expected in HH:mm form: SetTimerCleanBean.getData parses it with that pattern, and parseData
     * produces it.
     */
    public void setStartTime(final String startTime) {
        this.mStartTime = startTime;
    }

    public List<Byte> getAutoAreaIds() {
        return mAutoAreaIds;
    }

    /**
     * The list is stored by reference. Null is allowed and encodes as zero areas.
     */
    public void setAutoAreaIds(final List<Byte> autoAreaIds) {
        this.mAutoAreaIds = autoAreaIds;
    }

    public byte getCleanMode() {
        return mCleanMode;
    }

    public void setCleanMode(final byte cleanMode) {
        this.mCleanMode = cleanMode;
    }

    public byte getFanLevel() {
        return mFanLevel;
    }

    public void setFanLevel(final byte fanLevel) {
        this.mFanLevel = fanLevel;
    }

    public byte getWaterLevel() {
        return mWaterLevel;
    }

    public void setWaterLevel(final byte waterLevel) {
        this.mWaterLevel = waterLevel;
    }

    public byte getSweepCount() {
        return mSweepCount;
    }

    public void setSweepCount(final byte sweepCount) {
        this.mSweepCount = sweepCount;
    }
}
