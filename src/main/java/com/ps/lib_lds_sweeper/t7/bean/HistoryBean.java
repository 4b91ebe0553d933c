/*
 * Extends M7HistoryBean with a cleaning record's area in square metres, its duration and its start
 * time, plus a deleted flag held in this class.
 */
package com.ps.lib_lds_sweeper.t7.bean;

import com.ps.lib_lds_sweeper.m7.bean.M7HistoryBean;

public class HistoryBean extends M7HistoryBean {
    /**
     * 清扫面积（单位：平方米）
     */
    private int mCleanArea;
    /**
     * 清扫时长
     */
    private int mCleanDuration;

    /**
     * 清扫开始时间
     */
    private long mCleanTime;
    private boolean mIsDelete;

    public int getCleanArea() {
        return mCleanArea;
    }

    public void setCleanArea(int mCleanArea) {
        this.mCleanArea = mCleanArea;
    }

    public int getCleanDuration() {
        return mCleanDuration;
    }

    public void setCleanDuration(int mCleanDuration) {
        this.mCleanDuration = mCleanDuration;
    }

    public long getCleanTime() {
        return mCleanTime;
    }

    public void setCleanTime(long mCleanTime) {
        this.mCleanTime = mCleanTime;
    }

    /**
     * Both delete-flag accessors are overridden to read and write mIsDelete, so this class stores
     * the flag in its own field.
     */
    @Override
    public boolean isDelete() {
        return mIsDelete;
    }

    @Override
    public void setDelete(boolean delete) {
        mIsDelete = delete;
    }

}
