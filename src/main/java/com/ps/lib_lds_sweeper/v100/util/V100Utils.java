/*
 * Stateless helpers over a sweeper's data-point map, string keys to values, and its hex-encoded
 * transfer frames. transferData turns a hex string into a TyTransferData. The other methods read
 * keys such as "104", "105", "144", "138", "109", "110" and "157" to derive a CleanType, a
 * cleaning or pause status, and whether wind, water or areas may be set. The support checks build
 * on getCleanType, isCleaning and isCustomModel, and i splits long log messages.
 */
package com.ps.lib_lds_sweeper.v100.util;

import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.LogUtils;
import com.ps.lib_lds_sweeper.a900.util.TyTransferData;
import com.ps.lib_lds_sweeper.v100.ui.CleanType;

import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class V100Utils {

    /**
     * Decodes hex to text, parses it as JSON and copies "data", which is required (its absence
     * returns null), and the optional "timeStamp". Empty input or an empty decode also return
     * null.
     */
    public static TyTransferData transferData(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        String raw20002 = getHexToString(data);
        if (TextUtils.isEmpty(raw20002)) {
            return null;
        }
        LogUtils.i("M7Utlis transferData", raw20002);
        try {
            TyTransferData trans = new TyTransferData();
            JSONObject jsonObject = new JSONObject(raw20002);
            String value = jsonObject.getString("data");
            if (jsonObject.has("timeStamp")) {
                trans.setTimeStamp(jsonObject.getLong("timeStamp"));
            }
            trans.setData(value);
            return trans;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getHexToString(String hex) {
        // new String(bytes) decodes with the platform default charset.
        byte[] bytes = ConvertUtils.hexString2Bytes(hex);
        return new String(bytes);
    }

    /**
     * Maps key "104" to a CleanType; the key must be present because its value is dereferenced
     * directly. Modes not listed fall back to GLOBAL.
     */
    public static CleanType getCleanType(Map<String, Object> dpData) {
        String typeStr = dpData.get("104").toString();
        CleanType taskType;
        switch (typeStr) {
            case "general"://全局清扫
            case "remotectl"://遥控模式
            case "idle"://待机
            case "totaling"://记录仪
            case "smart"://自动清扫
                // For these modes "157" picks the type: "2" gives MOP, and any other value or an
                // absent key (default "1") gives GLOBAL.
                String cleaningTypeFormWTStr1 = V100Utils.getStringValue(dpData, "157", "1");
                if (TextUtils.equals(cleaningTypeFormWTStr1, "2")) {
                    taskType = CleanType.MOP;//拖扫
                } else {
                    taskType = CleanType.GLOBAL;
                }
                break;
            case "selectroom"://房间清扫
                taskType = CleanType.SMARTAREA;
                break;
            case "pose"://点清
                taskType = CleanType.POINT;
                break;
            case "zone"://区域清扫
                taskType = CleanType.AREA;
                break;
            case "curpointing"://半径清扫
                taskType = CleanType.CURRPOINT;
                break;
            case "mapping"://建图模式
                // isSupportMapping always returns false, so "mapping" yields GLOBAL.
                taskType = isSupportMapping(dpData) ? CleanType.MAPPING : CleanType.GLOBAL;
                break;
            case "sweep"://扫地
            case "mop"://拖地
            case "fault"://故障
            case "pause"://暂停
            case "chargring"://充电
            case "tocharge"://回充
            case "fullcharge"://已充满电
            case "dormant"://休眠
            default:
                taskType = CleanType.GLOBAL;
                break;
        }
        return taskType;
    }

    /**
     * A null or empty map gives false; otherwise only custom-mode SMARTAREA or AREA blocks the
     * setting, and every other type returns true.
     */
    public static boolean isSupportSetWind(Map<String, Object> data) {
        if (data == null || data.isEmpty()) {
            return false;
        }
        boolean isSupport = true;
        CleanType cleanType = V100Utils.getCleanType(data);
        switch (cleanType) {
            case SMARTAREA://房间清扫
            case AREA://区域清扫
                boolean isCustomModel = V100Utils.isCustomModel(data);
                if (isCustomModel) {//自定义模式（区域/自动区分清扫暂不共能设置风力、水量，模式设置）
                    isSupport = false;
                }
                break;
        }
        return isSupport;
    }

    /**
     * Checks key "105" against a fixed list of working states; pause, idle, charging and any
     * unlisted value give false.
     */
    public static boolean isCleaning(Map<String, Object> data) {
        // An absent "105" counts as not cleaning.
        String workStateStr = Objects.toString(data.get("105"), "");
        switch (workStateStr) {
            case "curpointing":
            case "general":
            case "totaling":
            case "areaing":
            case "selectroom":
            case "pointing":
            case "mop":
            case "sweep":
                return true;
        }
        return false;
    }

    public static boolean getIsPause(Map<String, Object> data) {
        // Unlike isCleaning, this requires key "105" to be present; both pause and fault count as
        // paused.
        String workStateStr = data.get("105").toString();
        switch (workStateStr) {
            case "pause"://暂停
            case "fault"://故障
                return true;
            default:
                break;
        }
        return false;
    }

    /**
     * 是否是自定义模式
     *
     * @param data 设备状态信息
     * @return true为自定义模式
     */
    public static boolean isCustomModel(Map<String, Object> data) {
        boolean isCustom = false;
        if (data != null) {
            for (Map.Entry<String, Object> entry : data.entrySet()) {
                String keyId = entry.getKey();
                switch (keyId) {
                    case "144":
                        isCustom = (Boolean) entry.getValue();
                        break;
                    default:
                        break;
                }
            }
        }
        return isCustom;
    }

    /**
     * 清扫中且为自定义模式时，仅点清、半径清扫、区域清扫支持设置
     */
    public static boolean isSupportSetAutoArea(Map<String, Object> dpData) {
        // Support is withdrawn only while cleaning in custom mode with a type other than POINT,
        // CURRPOINT or AREA; for example, custom-mode cleaning with "105" "selectroom" and "104"
        // "selectroom" returns false.
        boolean isSupport = true;
        boolean isCleaning = V100Utils.isCleaning(dpData);
        if (isCleaning && V100Utils.isCustomModel(dpData)) {
            CleanType cleanType = V100Utils.getCleanType(dpData);
            switch (cleanType) {
                case POINT:
                case CURRPOINT:
                case AREA:
                    break;
                default:
                    isSupport = false;
                    break;
            }
        }
        return isSupport;
    }

    /**
     * 设置清扫区域（自定义模式下清扫中的区域清扫不能设置区域）
     */
    public static boolean isSupportSetArea(Map<String, Object> dpData) {
        boolean isCleaning = V100Utils.isCleaning(dpData);
        boolean isCustomModel = V100Utils.isCustomModel(dpData);
        if (isCleaning && isCustomModel) {
            CleanType cleanType = V100Utils.getCleanType(dpData);
            switch (cleanType) {
                case AREA:
                    return false;

            }
        }
        return true;
    }

    public static boolean isSupportMapping(Map<String, Object> data) {
        return false;
    }

    /**
     * 建图中且处于暂停状态
     */
    public static boolean isMappingPause(Map<String, Object> data) {
        // Needs "104" to be "mapping" and "105" to be "pause"; a "105" of "mapping" passes
        // isMapping but fails the pause test.
        if (isMapping(data)) {
            String status = V100Utils.getStringValue(data, "105", "");
            boolean isWorkMapping = TextUtils.equals(status, "pause");
            return isWorkMapping;
        }
        return false;
    }

    /**
     * 是否存在建图？
     */
    public static boolean isMapping(Map<String, Object> data) {
        // Missing keys default to empty strings, so either key alone holding "mapping" is enough.
        String workModeStr = V100Utils.getStringValue(data, "104", "");
        String workStateStr = V100Utils.getStringValue(data, "105", "");
        boolean isWorkMapping = TextUtils.equals(workModeStr, "mapping");
        boolean isStateMapping = TextUtils.equals(workStateStr, "mapping");
        return isWorkMapping||isStateMapping;
    }

    /**
     * 水量是否支持设置
     *
     * @return true支持设置，false不能设置
     */
    public static boolean isSupportSetWater(Map<String, Object> data) {
        if (data == null || data.isEmpty()) {
            return false;
        }
        // Same rules as isSupportSetWind: false for a null or empty map and for custom-mode
        // SMARTAREA or AREA, true otherwise.
        boolean isSupport = true;
        CleanType cleanType = getCleanType(data);
        switch (cleanType) {
            case SMARTAREA://房间清扫
            case AREA://区域清扫
                boolean isCustomModel = isCustomModel(data);
                if (isCustomModel) {//自定义模式（区域/自动区分清扫暂不共能设置风力、水量，模式设置）
                    isSupport = false;
                }
                break;
        }
        return isSupport;
    }

    /**
     * 是否显示区域管理按钮
     *
     * @return true支持显示，false不能显示
     */
    public static boolean isShowAreaManagerBtn(Map<String, Object> data) {
        // True only in custom mode with an AREA clean type, which getCleanType gives for "104"
        // "zone".
        if (isCustomModel(data)) {//自定义模式
            CleanType cleanType = getCleanType(data);
            switch (cleanType) {
                case AREA://区域清扫
                    return true;
                default:
                    break;
            }
        }
        return false;

    }

    public static boolean isShowAutoAreaManagerBtn(Map<String, Object> data) {
        // Reads "104" directly, so "smart" counts here even though getCleanType maps it to GLOBAL.
        if (isCustomModel(data)) {//自定义模式
            String workModeStr = V100Utils.getStringValue(data, "104", "");
            switch (workModeStr) {
                case "selectroom"://房间清扫
                case "smart"://自动清扫
                    return true;
                default:
                    break;
            }
        }
        return false;

    }

    public static boolean mopInstalled(Map<String, Object> data) {
        // An absent "138" means no mop; a value that is present must be a Boolean.
        return data.containsKey("138") ? (Boolean) data.get("138") : false;// 是否安装拖布
    }

    //109风力
    public static String getWind(Map<String, Object> trans) {
        return getStringValue(trans, "109", "auto");
    }

    /*
    110水量
     */
    public static String getWater(Map<String, Object> data) {
        return  getStringValue(data, "110", "mid");
    }

    public static String getStringValue(Map<String, Object> trans, String node, String defaultValue) {
        // A present key is returned through toString, so non-string values are converted; the
        // default applies only when the key is absent.
        return trans.containsKey(node) ? trans.get(node).toString() : defaultValue;
    }

    /**
     * Returns "1", "2" or "3" from "138", "109" and "110". No mop gives "1". With a mop, wind
     * "mop" gives "2"; otherwise water "dry" gives "1" and any other water gives "3". For example,
     * a mop with wind "auto" and no "110" (default "mid") gives "3".
     */
    public static String getCleanTypeFormWindWater(Map<String, Object> dpData) {
        boolean mopInstalled = mopInstalled(dpData);//拖布是否安装了
        if (mopInstalled) {
            //已安装拖布
            boolean isMop = TextUtils.equals(getWind(dpData), "mop");//是风力拖扫模式
            if (isMop) {
                return "2";//纯拖扫
            } else {
                String water = getWater(dpData);
                boolean isDryWater = TextUtils.equals(water, "dry");
                if (isDryWater) {
                    return "1";//干扫
                } else {
                    return "3";//扫拖
                }
            }
        } else {
            //未安装拖布
            return "1";//干扫
        }
    }

    public static String getCleanTypeFormWindWaterEz(Map<String, Object> dpData) {
        String water = getStringValue(dpData, "161", "mid");
        String wind = getStringValue(dpData, "160", "auto");
        // If "161" or "160" holds the literal string "null", this falls back to the "109"/"110"
        // variant; otherwise the same rules are applied to these two keys.
        if (TextUtils.equals(water, "null") || TextUtils.equals(wind, "null")) {
            return getCleanTypeFormWindWater(dpData);
        }
        boolean mopInstalled = mopInstalled(dpData);//拖布是否安装了
        if (mopInstalled) {
            //已安装拖布
            boolean isMop = TextUtils.equals(wind, "mop");//是风力拖扫模式
            if (isMop) {
                return "2";//纯拖扫
            } else {
                boolean isDryWater = TextUtils.equals(water, "dry");
                if (isDryWater) {
                    return "1";//干扫
                } else {
                    return "3";//扫拖
                }
            }
        } else {
            //未安装拖布
            return "1";//干扫
        }
    }

    public static String getCleanTypeForm157(Map<String, Object> dpData) {
        // Turns the codes "1" to "3" into names; an absent key gives "sweepMop", and any other
        // value is returned unchanged.
        String workMode = dpData.containsKey("157") ? dpData.get("157").toString() : "sweepMop";
        switch (workMode) {
            case "1":
                return "sweepOnly";
            case "2":
                return "mopOnly";
            case "3":
                return "sweepMop";
        }
        return workMode;
    }

    public static boolean isIdle(Map<String, Object> data) {
        return data.containsKey("105") && TextUtils.equals(V100Utils.getStringValue(data, "105", ""), "idle");
    }

    // 分段输出过长的日志
    public static void i(String tag, String msg) {
        // Each chunk is 2001 minus the tag length. With tag "abc", a 5000-character message is
        // logged as 1998, 1998 and 1004 characters.
        int p = 2001;
        int length = p - tag.length();
        while (msg.length() > length) {
            String logContent = msg.substring(0, length);
            msg = msg.substring(length);
            Log.i(tag, logContent);
        }
        Log.i(tag, msg);
    }
}
