/*
 * Voice package entry that adds an id, a display name and a downloaded flag to
 * SweeperFileListInfoBean.
 */
package com.ps.lib.hand.cleaner.f20.bean;

import com.calverex.smart.optimus.sweeper.api.bean.SweeperFileListInfoBean;

public class VoicePackageBean extends SweeperFileListInfoBean {

    /**
     * F20VoiceAdapter compares this against its selector to mark the chosen package.
     */
    public int mId;
    /**
     * Starts empty, so an unnamed package shows blank text rather than null.
     */
    public String mName = "";
    private boolean mIsDownLoad;


    public int getPackageId() {
        return mId;
    }

    public String getPackageName() {
        return mName;
    }

    public boolean isDownLoad() {
        return mIsDownLoad;
    }

    public void setDownLoad(boolean isDownLoad) {
        this.mIsDownLoad = isDownLoad;
    }
}
