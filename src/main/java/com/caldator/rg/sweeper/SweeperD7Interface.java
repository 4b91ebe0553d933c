/*
 * Model for a sweeper that reports digit status codes, with its display text delegated to D7Utils.
 * Its work type mapping also treats "8" as working and "9" as default.
 */
package com.caldator.rg.sweeper;

import com.caldator.rg.sweeper.d7.utils.D7Utils;
import com.ps.app.main.lib.BaseApplication;

public class SweeperD7Interface extends RgSweeperInterface {

    public SweeperD7Interface(String s) {
        super(s);
    }

    @Override
    public String getStateTip() {
        return D7Utils.getEquipmentStringName(BaseApplication.getInstance(), equipmentState, mIsOnline, isMop, isFullElectricity);
    }

    @Override
    public String getDeviceState() {
        // Codes outside the list keep the previous mCurrState.
        switch (equipmentState) {
            case "0": //standby
            case "4": //goto_charge
            case "5": //charging
            case "9":
                mCurrState = "work_type_default";
                break;
            case "1": //smart_clean
            case "6": //spot_clean
            case "2":
            case "3":
            case "8": //沿边清扫模式
                mCurrState = "work_type_working";
                break;
            case "7": //paused
                mCurrState = "work_type_pause";
                break;
        }
        return mCurrState;
    }
}
