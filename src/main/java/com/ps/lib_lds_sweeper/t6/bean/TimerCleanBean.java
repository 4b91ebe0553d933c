/*
 * Holds one scheduled clean: whether it is active, a week byte, an "HH:mm" start time, the map id,
 * two area id lists and the clean settings. SetTimerCleanBean writes these fields into its payload
 * and parseData fills them back in. clone copies the id lists so the copies can be edited
 * independently.
 */
package com.ps.lib_lds_sweeper.t6.bean;

import java.util.ArrayList;
import java.util.List;

public class TimerCleanBean implements Cloneable {

    private boolean mEffectiveness;
    private byte mWeek;
    /**
     * Kept as "HH:mm" text, which SetTimerCleanBean parses on encode and rebuilds on decode.
     */
    private String mStartTime;
    private short mMapId;
    /**
     * Auto-area ids are encoded as one byte each, while the ids in mAreaIds are encoded as four
     * bytes each.
     */
    private List<Byte> mAutoAreaIds;
    private List<Integer> mAreaIds;
    private byte mCleanMode;
    private byte mFanLevel;
    private byte mWaterLevel;
    private byte mSweepCount;

    /**
     * Defaults are week 0, fan and water level 2, and sweep count 1. The clean mode is 0, the
     * entry is inactive, and the start time is null until set.
     */
    public TimerCleanBean() {
        mWeek = 0;
        mAutoAreaIds = new ArrayList<>();
        mAreaIds = new ArrayList<>();
        mFanLevel = 2;
        mWaterLevel = 2;
        mSweepCount = 1;
    }

    /**
     * The clone gets its own copies of the id lists, so changing a list through one leaves the
     * other alone.
     */
    @Override
    protected TimerCleanBean clone() throws CloneNotSupportedException {
        TimerCleanBean bean = (TimerCleanBean) super.clone();
        if (mAutoAreaIds != null) {
            bean.mAutoAreaIds = new ArrayList<>(mAutoAreaIds);
        }
        if (mAreaIds != null) {
            bean.mAreaIds = new ArrayList<>(mAreaIds);
        }
        return bean;
    }

    public boolean isEffectiveness() {
        return mEffectiveness;
    }

    public void setEffectiveness(boolean effectiveness) {
        this.mEffectiveness = effectiveness;
    }

    public byte getWeek() {
        return mWeek;
    }

    public void setWeek(byte week) {
        this.mWeek = week;
    }

    public String getStartTime() {
        return mStartTime;
    }

    public void setStartTime(String startTime) {
        this.mStartTime = startTime;
    }

    public short getMapId() {
        return mMapId;
    }

    public void setMapId(short mapId) {
        this.mMapId = mapId;
    }

    public List<Byte> getAutoAreaIds() {
        return mAutoAreaIds;
    }

    /**
     * Stores the caller's list rather than a copy.
     */
    public void setAutoAreaIds(List<Byte> autoAreaIds) {
        this.mAutoAreaIds = autoAreaIds;
    }

    public List<Integer> getAreaIds() {
        return mAreaIds;
    }

    public void setAreaIds(List<Integer> areaIds) {
        // Stores the caller's list rather than a copy, so the caller can still change it.
        this.mAreaIds = areaIds;
    }

    public byte getCleanMode() {
        return mCleanMode;
    }

    public void setCleanMode(byte cleanMode) {
        this.mCleanMode = cleanMode;
    }

    public byte getFanLevel() {
        return mFanLevel;
    }

    public void setFanLevel(byte fanLevel) {
        this.mFanLevel = fanLevel;
    }

    public byte getWaterLevel() {
        return mWaterLevel;
    }

    public void setWaterLevel(byte waterLevel) {
        this.mWaterLevel = waterLevel;
    }

    public byte getSweepCount() {
        return mSweepCount;
    }

    public void setSweepCount(byte sweepCount) {
        this.mSweepCount = sweepCount;
    }

}
