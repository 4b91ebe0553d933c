/*
 * Model for a sweeper that reports digit status codes. getDeviceState maps each code to one of the
 * three work types that autoWork uses. getStateTip turns the same code into display text through
 * the application context.
 */
package com.caldator.rg.sweeper;

import android.content.Context;

import com.ps.app.main.lib.BaseApplication;

public class Sweeper830Interface extends RgSweeperInterface {

    public Sweeper830Interface(String deviceID) {
        super(deviceID);
    }

    @Override
    public String getStateTip() {
        return getEquipmentStringName(BaseApplication.getInstance(), equipmentState, mIsOnline, isMop, isFullElectricity);
    }

    @Override
    public String getDeviceState() {
        // Codes that are not listed, such as "8", leave mCurrState unchanged, so the previous work
        // type is kept. Example: "1" followed by "8" still reports work_type_working.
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
     * Static, so it can be called without an instance. The offline text overrides every code, and
     * a code with no case returns an empty string.
     */
    public static String getEquipmentStringName(Context context, String currentMode, boolean isOnline, boolean mopMode, boolean isFullEle) {

        if (!isOnline) {
            return context.getResources().getString(R.string.lib_rg_sweeper_t0_a_00_64);
        }
        String displayMode = "";
        switch (currentMode) {
            case "0": //待机
                displayMode = context.getResources().getString(R.string.lib_rg_sweeper_t0_a_00_58);
                break;

            case "1": //智能清扫
                displayMode = context.getResources().getString(R.string.lib_rg_sweeper_t0_a_01_36);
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
                // isFullEle comes from isFullElectricity, so the first text is used only at
                // exactly 100 percent battery.
                displayMode = isFullEle ?
                        context.getResources().getString(R.string.lib_rg_sweeper_t0_a_00_61) :
                        context.getResources().getString(R.string.lib_rg_sweeper_t0_a_01_88);
                break;

            // Code "8" gets its own text here, even though getDeviceState keeps the previous work
            // type for it.
            case "8":
                displayMode = context.getResources().getString(R.string.lib_rg_sweeper_t0_a_01_18);
                break;
        }

        return displayMode;
    }
}
