/*
 * Turns a robot's reported data points into state strings for the UI, and sends commands back as
 * data point maps. onDpUpdate merges each update into the shared mRobotInfo map and then
 * recomputes the work state, tip text, charge state and battery level from it. It stores them in
 * mDeviceStateBean and passes that bean to mStateCallback. The getters read keys "105" (mode),
 * "103" and "106" from that map. Commands go out through publishDps as JSON objects keyed by data
 * point id.
 */
package com.ps.lib_lds_sweeper;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ps.lib_lds_sweeper.v100.util.V100Utils;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class V100DeviceCtrlInterface extends M7DeviceCtrlInterface {
    public V100DeviceCtrlInterface(String devId) {
        super(devId);
    }

    @Override
    public void globalCleaning() {
        // Publishes data point "101" set to true, serialized with mGson, giving {"101":true}.
        Map<String,Object> map=new HashMap<>();
        map.put("101",true);
        publishDps(mGson.toJson(map));
    }

    @Override
    public String getDeviceState() {
        // Reads data point "105", the work mode; a mode not reported yet is treated as empty.
        Object o = mRobotInfo.get("105");
        String workType = o == null ? "" : o.toString();
        if(!TextUtils.isEmpty(workType)){
            // Any mode not listed here, such as "idle", "fault" or "tocharge", falls through to
            // work_type_default, the same result as when no mode is reported.
            switch (workType){
                case "pause":
                    return "work_type_pause";
                case "sweep":
                case "general":
                case "mop":
                case "mapping":
                case "pointing":
                case "areaing":
                case "totaling":
                case "selectroom":
                case "curpointing":
                    return "work_type_working";
                default:
                    break;
            }
        }
        return "work_type_default";
    }

    @Override
    public String getStateTip() {
        // Rebuilt on every call. Keys are either a bare mode or a mode followed by a clean-type
        // suffix, and only the suffixes "1", "2" and "3" have entries.
        Map<String,String> map=new HashMap<>();
        map.put("mapping",mContext.getString(R.string.lib_lds_sweeper_t4_a_01_91));
        map.put("fullcharge",mContext.getString(R.string.lib_lds_sweeper_t4_a_01_18));
        map.put("chargring",mContext.getString(R.string.lib_lds_sweeper_t4_a_01_16));
        map.put("dormant",mContext.getString(R.string.lib_lds_sweeper_t4_a_01_71));
        map.put("idle",mContext.getString(R.string.lib_lds_sweeper_t4_a_01_01));
        map.put("mop",mContext.getString(R.string.lib_lds_sweeper_t4_a_01_24));
        map.put("fault",mContext.getString(R.string.lib_lds_sweeper_t4_a_01_70));
        map.put("pause",mContext.getString(R.string.lib_lds_sweeper_t4_a_01_22));
        map.put("remotectl",mContext.getString(R.string.lib_lds_sweeper_t4_a_01_72));
        //单点
        map.put("pointing1",mContext.getString(R.string.lib_lds_sweeper_t4_a_01_37));
        map.put("pointing2",mContext.getString(R.string.lib_lds_sweeper_t4_a_01_81));
        map.put("pointing3",mContext.getString(R.string.lib_lds_sweeper_t4_a_01_82));
        //区域
        map.put("areaing1",mContext.getString(R.string.lib_lds_sweeper_t4_a_01_35));
        map.put("areaing2",mContext.getString(R.string.lib_lds_sweeper_t4_a_01_83));
        map.put("areaing3",mContext.getString(R.string.lib_lds_sweeper_t4_a_01_84));
        //全屋
        map.put("totaling1",mContext.getString(R.string.lib_lds_sweeper_t4_a_01_20));
        map.put("totaling2",mContext.getString(R.string.lib_lds_sweeper_t4_a_01_85));
        map.put("totaling3",mContext.getString(R.string.lib_lds_sweeper_t4_a_01_86));

        //当前点
        map.put("curpointing1",mContext.getString(R.string.lib_lds_sweeper_t4_a_01_36));
        map.put("curpointing2",mContext.getString(R.string.lib_lds_sweeper_t4_a_01_87));
        map.put("curpointing3",mContext.getString(R.string.lib_lds_sweeper_t4_a_01_88));

        //选房
        map.put("selectroom1",mContext.getString(R.string.lib_lds_sweeper_t4_a_01_69));
        map.put("selectroom2",mContext.getString(R.string.lib_lds_sweeper_t4_a_01_89));
        map.put("selectroom3",mContext.getString(R.string.lib_lds_sweeper_t4_a_01_90));


        String workMode = Objects.toString(mRobotInfo.get("105"), "");
        // The suffix is appended to the mode for the variant lookups below. For example, mode
        // "areaing" with clean type "2" looks up "areaing2", and a combination without an entry
        // yields null.
        String cleanType = V100Utils.getCleanTypeFormWindWaterEz(mRobotInfo);
        // Checked before the online test, so a device that has not reported a mode returns an
        // empty tip even when offline.
        if(TextUtils.isEmpty(workMode)){
            return "";
        }

        // When offline, the offline tip replaces the mode text whatever the mode is.
        if(isOnline()){
            switch (workMode){
                case "selectroom":
                    workMode= map.get(workMode+cleanType);
                    break;
                case "curpointing":
                    workMode= map.get(workMode+cleanType);
                    break;
                case "sweep":
                    // Sweep and general modes return literal text instead of a string resource.
                    workMode = "清扫";
                    break;
                case "general":
                    workMode = "大扫除";
                    break;
                case "pointing":
                    workMode= map.get(workMode+cleanType);
                    break;
                case "areaing":
                    workMode = map.get(workMode+cleanType);
                    break;
                case "totaling":
                // For both modes, clean type "2" shows the mop tip and any other type uses the
                // totaling variant. For example, mode "mop" with type "1" shows the "totaling1"
                // tip.
                case "mop":{
                    String cleanTypeStr = V100Utils.getCleanTypeFormWindWaterEz(mRobotInfo);
                    switch (cleanTypeStr){
                        case "2":{
                            workMode= map.get("mop");
                            break;
                        }
                        default:{
                            workMode= map.get("totaling"+cleanType);
                            break;
                        }
                    }
                    break;
                }
                case "fullcharge":
                case "chargring":
                case "mapping":
                case "idle":
                case "fault":
                case "pause":
                case "remotectl":
                case "dormant":
                    // These modes map directly to their tip, with no clean-type suffix.
                    workMode= map.get(workMode);
                    break;
                // Returning to charge: "103" true and false pick two different tips. If "103" is
                // absent, the raw mode string "tocharge" is returned unchanged.
                case "tocharge":
                    if(mRobotInfo.containsKey("103")){
                        boolean value = (Boolean) mRobotInfo.get("103");
                        if(value){
                            workMode = mContext.getString(R.string.lib_lds_sweeper_t4_a_01_14);
                        }else{
                            workMode=mContext.getString(R.string.lib_lds_sweeper_t4_a_01_15);
                        }
                    }
                    break;
                // Unknown modes are returned as the raw reported string.
                default:
                    break;
            }
        }else{
            workMode=mContext.getString(R.string.lib_lds_sweeper_t4_a_01_68);
        }

        return workMode;
    }

    @Override
    public String getChargeState() {
        String s = Objects.toString(mRobotInfo.get("105"), "");
        // tocharge gives charge_type_pause when "103" is true and charging otherwise. fullcharge
        // and chargring count as charging, and anything else, including no mode, is default.
        switch (s){
            case "tocharge":
                // A missing "103" is treated as false.
                boolean value = Boolean.TRUE.equals(mRobotInfo.get("103"));
                if(value){
                    return "charge_type_pause";
                }else{
                    return "charge_type_charging";
                }
            case "fullcharge":
            case "chargring":
                return "charge_type_charging";
            default:
                return "charge_type_default";
        }
    }

    @Override
    public void globalCharging() {
        // Toggles "103". While the mode is tocharge it publishes the inverse of the current value,
        // and otherwise it publishes true. With no mode reported the map stays empty and "{}" is
        // published.
        Map<String,Object> param=new HashMap<>();
        String s = Objects.toString(mRobotInfo.get("105"), "");
        if(!TextUtils.isEmpty(s)){
            switch (s){
                case "tocharge":
                    Object o = mRobotInfo.get("103");
                    boolean value = Boolean.TRUE.equals(o);
                    param.put("103",!value);
                    break;
                default:
                    param.put("103",true);
                    break;
            }
        }
        publishDps(JSON.toJSONString(param));
    }

    @Override
    public int getBattery() {
        // Parsed as a double and truncated, so a reported 87.6 gives 87. The value -1 means no
        // battery level has been received yet.
        if(mRobotInfo.containsKey("106")){
            return Double.valueOf(mRobotInfo.get("106").toString()).intValue();
        }
        return -1;
    }

    @Override
    public void onDpUpdate(String devId, Map<String, Object> dps) {
        if(dps!=null){
            // Merging first matters because every getter below reads mRobotInfo. Keys missing from
            // this update keep their earlier values, and a null update changes nothing and sends
            // no callback.
            mRobotInfo.putAll(dps);
            // The new work state is compared with the stored one before it is overwritten, so the
            // change-tip flag is true only on the update where the state type actually changes.
            String workStateType = getDeviceState();
            String stateTipStr = getStateTip();
            // 是否切换了模式
            mDeviceStateBean.mIsShowWorkTypeChangeTip = !TextUtils.equals(workStateType, mDeviceStateBean.mWorkStateType);
            // 设备工作状态类型
            mDeviceStateBean.mWorkStateType = workStateType;
            // 状态提示语
            mDeviceStateBean.mStateTipStr = stateTipStr;
            // 充电状态类型
            mDeviceStateBean.mChargeStateType = getChargeState();
            // 设备电量百分比
            mDeviceStateBean.electricity = getBattery();

            if(mStateCallback!=null){
                mStateCallback.onDeviceStateChange(mDeviceId,mDeviceStateBean);
            }
        }
    }
}
