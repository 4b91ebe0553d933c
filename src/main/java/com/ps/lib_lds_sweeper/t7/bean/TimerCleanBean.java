/*
 * One timed cleaning plan: enabled flag, weekday bitmask, "HH:mm" start time, auto area ids, clean
 * mode, fan level, water level and sweep count. Setting the fan or water level recomputes the
 * clean mode from both, so the mode follows the levels; clone gives the copy its own id list.
 */
package com.ps.lib_lds_sweeper.t7.bean;

import java.util.ArrayList;
import java.util.List;

public class TimerCleanBean implements Cloneable {
    /** 是否生效 */
    private boolean mEffectiveness;
    /** 星期，按位设置 */
    private byte mWeek = 0;
    /**
     *  开始时间
     */
    private String mStartTime;

    /**
     * 自动分区id
     */
    private List<Byte> mAutoAreaIds = new ArrayList<>();
    /** 清扫模式 0是扫拖 1扫 2拖 */
    private byte mCleanMode;

    /** 风力控制 0是拖 1是标准 2强劲 */
    private byte mFanLevel = 2;
    /** 水量 ，水量或加力 */
    private byte mWaterLevel = 2;
    /** 清扫次数 */
    private byte mSweepCount = 1;

    @Override
    protected TimerCleanBean clone() throws CloneNotSupportedException {
        // super.clone shares the id list; copying it keeps edits to a cloned plan's ids from
        // reaching the original.
        TimerCleanBean bean = (TimerCleanBean) super.clone();
        if (mAutoAreaIds != null) {
            bean.mAutoAreaIds = new ArrayList<>(mAutoAreaIds);
        }
        return bean;
    }

    public boolean isEffectiveness() {
        return mEffectiveness;
    }

    public void setEffectiveness(boolean mEffectiveness) {
        this.mEffectiveness = mEffectiveness;
    }

    public byte getWeek() {
        return mWeek;
    }

    public void setWeek(byte mWeek) {
        this.mWeek = mWeek;
    }

    public String getStartTime() {
        return mStartTime;
    }

    public void setStartTime(String startTime) {
        this.mStartTime = startTime;
    }

    public List<Byte> getAutoAreaIds() {
        return mAutoAreaIds;
    }

    public void setAutoAreaIds(List<Byte> mAutoAreaIds) {
        this.mAutoAreaIds = mAutoAreaIds;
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
        // The mode is recomputed on every level change, so a setCleanMode call followed by
        // setFanLevel or setWaterLevel is overwritten.
        uploadMode();
    }

    /**
     * 根据风力和水量更新清扫模式
     */
    private void uploadMode() {
        // Fan level 0 takes precedence: fan 0 gives mode 2 whatever the water level, fan 2 with
        // water 0 gives 1, and fan 2 with water 2 gives 0.
        if (getFanLevel() == 0) {
            //拖模式
            setCleanMode((byte)0x02);
        } else if (getWaterLevel() == 0) {
            //扫模式
            setCleanMode((byte)0x01);
        } else {
            setCleanMode((byte)0x00);
        }
    }

    public byte getWaterLevel() {
        return mWaterLevel;
    }

    public void setWaterLevel(byte waterLevel) {
        this.mWaterLevel = waterLevel;
        uploadMode();
    }

    public byte getSweepCount() {
        return mSweepCount;
    }

    public void setSweepCount(byte mSweepCount) {
        this.mSweepCount = mSweepCount;
    }
}
