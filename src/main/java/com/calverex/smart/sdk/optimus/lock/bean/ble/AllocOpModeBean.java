/*
 * Pairs an opmode string with a list of UnlockInfoBean entries through plain getters and setters.
 * Neither field has a default, so both read back null until they are set.
 */
package com.calverex.smart.sdk.optimus.lock.bean.ble;

import java.util.List;

public class AllocOpModeBean {

    private String opmode;
    private List<UnlockInfoBean> unlockList;

    public void setUnlockList(List<UnlockInfoBean> unlockList) {
        this.unlockList = unlockList;
    }

    public List<UnlockInfoBean> getUnlockList() {
        return unlockList;
    }

    public String getOpMode() {
        return opmode;
    }

    public void setOpMode(String opMode) {
        this.opmode = opMode;
    }
}
