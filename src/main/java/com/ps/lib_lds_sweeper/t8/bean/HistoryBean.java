/*
 * Extends M7HistoryBean with clean area, clean duration and clean time values plus a deleted flag,
 * all held in plain fields.
 */
package com.ps.lib_lds_sweeper.t8.bean;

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
        mCleanArea = cleanArea;
    }

    public int getCleanDuration() {
        return mCleanDuration;
    }

    public void setCleanDuration(int cleanDuration) {
        mCleanDuration = cleanDuration;
    }

    public long getCleanTime() {
        return mCleanTime;
    }

    public void setCleanTime(long cleanTime) {
        mCleanTime = cleanTime;
    }

    /**
     * Overrides the parent's deleted accessors so the flag is read and written through this
     * class's own mIsDelete field.
     */
    @Override
    public boolean isDelete() {
        return mIsDelete;
    }

    @Override
    public void setDelete(boolean mDelete) {
        mIsDelete = mDelete;
    }
}
