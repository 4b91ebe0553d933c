/*
 * Model for a sweeper that reports word status codes in data point "5" and battery in "6", instead
 * of "38", "39" and "49". No mop key is read, so isMop stays false. The overridden resolveData
 * also runs from the base constructor on cached data. getDeviceState and getStateTip map the words
 * to work types and to display text.
 */
package com.caldator.rg.sweeper;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.ps.app.main.lib.BaseApplication;

import java.util.Map;

public class SweeperT7Interface extends RgSweeperInterface {

    public SweeperT7Interface(String s) {
        super(s);
    }

    @Override
    public void resolveData(Map<String, Object> map) {
        if (map != null) {
            for (String key : map.keySet()) {
                if ("5".equals(key)) {
                    String state = (String) map.get(key);
                    needToast = !TextUtils.equals(state, equipmentState);
                    equipmentState = state;

                } else if ("6".equals(key)) {
                    // A value that is not an Integer throws ClassCastException here.
                    mElectricity = (Integer) map.get(key);
                    isFullElectricity = mElectricity == 100;
                }
            }
            if (map.containsKey("5") || map.containsKey("6")) {
                checkState();
            }
        }
    }

    @Override
    public void onDpUpdate(String s, String dps) {
        LogUtils.d("freshDps = "+dps);
        // Empty payloads are ignored.
        if(!TextUtils.isEmpty(dps)){
            Map map = JSON.parseObject(dps, Map.class);
            if(map != null){
                resolveData(map);
                if(map.containsKey("5")){
                    checkState();
                }
            }
        }

    }

    @Override
    public String getStateTip() {
        return getEquipmentStringName(BaseApplication.getInstance(), equipmentState,mIsOnline);
    }

    @Override
    public String getDeviceState() {
        // Matches the status spelled strandby exactly as written. Other words, such as sleep or
        // err, keep the previous mCurrState.
        switch (equipmentState) {
            case "charging":
            case "goto_charge":
            case "charge_done":
            case "strandby":
                mCurrState = "work_type_default";
                break;
            case "smart_clean":
            case "spot_clean":
            case "wall_clean":
                mCurrState = "work_type_working";
                break;
            case "paused":
                mCurrState = "work_type_pause";
                break;
        }
        return mCurrState;
    }

    /**
     * The offline text wins, err and err2 share one text, and unknown words give an empty string.
     */
    private String getEquipmentStringName(Context context, String currentMode, boolean isOnline) {

        if (!isOnline) {
            return context.getResources().getString(R.string.lib_rg_sweeper_t0_a_00_64);
        }
        String displayMode = "";
        switch (currentMode) {
            case "err":
            case "err2":
                displayMode = context.getResources().getString(R.string.lib_rg_sweeper_t0_a_02_52);
                break;
            case "strandby": //待机
                displayMode = context.getResources().getString(R.string.lib_rg_sweeper_t0_a_00_58);
                break;

            case "smart_clean": //智能清扫
                displayMode = context.getResources().getString(R.string.lib_rg_sweeper_t0_a_01_36);
                break;

            case "wall_clean": //贴边模式
                displayMode = context.getResources().getString(R.string.lib_rg_sweeper_t0_a_01_38);
                break;

            case "spot_clean": //定点清扫
                displayMode = context.getResources().getString(R.string.lib_rg_sweeper_t0_a_01_37);
                break;

            case "goto_charge": //回充模式
                displayMode = context.getResources().getString(R.string.lib_rg_sweeper_t0_a_00_32);
                break;

            case "paused": //暂停模式
                displayMode = context.getResources().getString(R.string.lib_rg_sweeper_t0_a_00_63);
                break;

            case "charging": //充电中
                // Reads the isFullElectricity field directly, because this method takes no battery
                // parameter.
                displayMode = isFullElectricity ? context.getResources().getString(R.string.lib_rg_sweeper_t0_a_00_61)
                        : context.getResources().getString(R.string.lib_rg_sweeper_t0_a_01_88);
                break;
            case "charge_done": //充电完成
                // charge_done always shows the same text as charging at full battery.
                displayMode = context.getResources().getString(R.string.lib_rg_sweeper_t0_a_00_61);
                break;
            case "sleep": //休眠
                displayMode = context.getResources().getString(R.string.lib_rg_sweeper_t0_a_02_26);
                break;

        }

        return displayMode;
    }
}
