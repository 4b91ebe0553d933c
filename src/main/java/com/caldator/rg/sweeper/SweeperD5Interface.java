/*
 * Model for a sweeper that reports digit status codes, with the same work type mapping as
 * Sweeper830Interface. Its private text mapping also uses the mop mode read from data point "49".
 */
package com.caldator.rg.sweeper;

import android.content.Context;

import com.ps.app.main.lib.BaseApplication;

public class SweeperD5Interface extends RgSweeperInterface {

    public SweeperD5Interface(String s) {
        super(s);
    }

    @Override
    public String getStateTip() {
        return getEquipmentStringName(BaseApplication.getInstance(), equipmentState, mIsOnline, isMop, isFullElectricity);
    }

    @Override
    public String getDeviceState() {
        // Codes that are not listed keep the previous mCurrState. For example, "8" after "7" still
        // reports work_type_pause.
        switch (equipmentState) {
            case "0": //standby
            case "4": //goto_charge
            case "5": //charging
                mCurrState = "work_type_default";
                break;
            case "1": //smart_clean
            case "6": //spot_clean
            case "2":
            case "3":
                mCurrState = "work_type_working";
                break;
            case "7": //paused
                mCurrState = "work_type_pause";
                break;
        }
        return mCurrState;
    }

    /**
     * The offline text wins over any code. Codes with no case, including "8", give an empty
     * string, unlike Sweeper830Interface.
     */
    private String getEquipmentStringName(Context context, String currentMode, boolean isOnline, boolean mopMode, boolean isFullEle) {

        if (!isOnline) {
            return context.getResources().getString(R.string.lib_rg_sweeper_t0_a_00_64);
        }
        String displayMode = "";
        switch (currentMode) {
            case "0": //待机
                displayMode = context.getResources().getString(R.string.lib_rg_sweeper_t0_a_00_58);
                break;

            case "1": //智能清扫
                // Smart cleaning shows a separate text when isMop was set because data point "49"
                // read mop.
                displayMode = mopMode ? context.getResources().getString(R.string.lib_rg_sweeper_t0_a_00_59)
                        : context.getResources().getString(R.string.lib_rg_sweeper_t0_a_01_36);
                break;

            case "2": //螺旋
                displayMode = context.getResources().getString(R.string.lib_rg_sweeper_t0_a_01_40);
                break;

            case "3": //贴边模式
                displayMode = context.getResources().getString(R.string.lib_rg_sweeper_t0_a_01_38);
                break;

            case "6": //定点清扫
                displayMode = context.getResources().getString(R.string.lib_rg_sweeper_t0_a_01_37);
                break;

            case "4": //回充模式
                displayMode = context.getResources().getString(R.string.lib_rg_sweeper_t0_a_00_32);
                break;

            case "7": //暂停模式
                displayMode = context.getResources().getString(R.string.lib_rg_sweeper_t0_a_00_63);
                break;

            case "5": //充电中
                // The first text is used only when the battery reading was exactly 100.
                displayMode = isFullEle ? context.getResources().getString(R.string.lib_rg_sweeper_t0_a_00_61)
                        : context.getResources().getString(R.string.lib_rg_sweeper_t0_a_01_88);
                break;

        }

        return displayMode;
    }
}
