/*
 * Extends M7HistoryBean with clean area, duration and timestamp fields, plus a deleted flag of its
 * own.
 */
package com.ps.lib_lds_sweeper.t6.bean;

import com.ps.lib_lds_sweeper.m7.bean.M7HistoryBean;

public class HistoryBean extends M7HistoryBean {

    private int mCleanArea;
    private int mCleanDuration;
    private long mCleanTime;

    private boolean mIsDelete;

    public int getCleanArea() {
        return mCleanArea;
    }

    public void setCleanArea(int cleanArea) {
        this.mCleanArea = cleanArea;
    }

    public int getCleanDuration() {
        return mCleanDuration;
    }

    public void setCleanDuration(int cleanDuration) {
        this.mCleanDuration = cleanDuration;
    }

    public long getCleanTime() {
        return mCleanTime;
    }

    public void setCleanTime(long time) {
        this.mCleanTime = time;
    }

    /**
     * Overrides the parent's delete accessors so that reads and writes through them touch only
     * this class's mIsDelete.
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
