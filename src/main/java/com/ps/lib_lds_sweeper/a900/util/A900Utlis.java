package com.ps.lib_lds_sweeper.a900.util;

import android.text.format.DateFormat;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.ps.app.main.lib.BaseApplication;
import com.ps.lib_lds_sweeper.CheckDevice;
import com.ps.lib_lds_sweeper.a900.bean.TyTransferDataBaseSendBean;
import com.ps.lib_lds_sweeper.base.utils.AreaUtil;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class A900Utlis {

    public static final String DP_102 = "102";// 通用指令dp

    /**
     * Input is hex text of a UTF-8-style JSON object with an int "infoType" and a "data" field;
     * "timeStamp" is optional and left unset when absent.
     */
    public static TyTransferData transferData(String strTransferData) {
        strTransferData = getHexToString(strTransferData);
        LogUtils.i("M7Utlis transferData", strTransferData);
        TyTransferData tyTransferData = null;
        try {
            tyTransferData = new TyTransferData();
            JSONObject jsonObject = new JSONObject(strTransferData);
            int infoType = jsonObject.getInt("infoType");
            String data = jsonObject.getString("data");
            if (jsonObject.has("timeStamp")) {
                long timeStamp = jsonObject.getLong("timeStamp");
                tyTransferData.setTimeStamp(timeStamp);
            }
            tyTransferData.setInfoType(infoType);
            tyTransferData.setData(data);
        } catch (JSONException e) {
            e.printStackTrace();
            // A missing key or malformed JSON yields null, so callers must null-check before
            // reading infoType or data.
            return null;
        }
        return tyTransferData;
    }

    /**
     * Builds a one-entry JSON object keyed by the dp id, e.g. dp "102" and "7B7D" give
     * {"102":"7B7D"}.
     */
    public static String getCommandStr(String dp, Object sendData) {
        Map map = new HashMap<>();
        map.put(dp, sendData);
        String str = JSON.toJSONString(map);
        LogUtils.i("send：" + str);
        return str;
    }

    public static String getHexToString(String command) {
        // Bytes are decoded with the platform default charset, which must match the encoding used
        // by dp123ObjectTohexString.
        byte[] hexToBytes = ConvertUtils.hexString2Bytes(command);
        String string = new String(hexToBytes);
        return string;
    }

    /**
     * Serializes the bean to JSON, then hex-encodes it so it can travel as a string dp value.
     */
    public static String sendTransferData(TyTransferDataBaseSendBean data) {
        String dataStr = JSON.toJSONString(data);
        i("str21011:", dataStr);
        dataStr = dp123ObjectTohexString(dataStr);
        return dataStr;
    }

    public static void i(String tag, String text) {

        // Each Log.i call carries at most 2001 minus the tag length characters; longer text is
        // split into consecutive chunks so nothing is cut off.
        final int maxLength = 2001 - tag.length();

        while (text.length() > maxLength) {
            Log.i(tag, text.substring(0, maxLength));
            text = text.substring(maxLength);
        }
        Log.i(tag, text);
    }


    /**
     * 组合发送数据
     */
    public static String dp123ObjectTohexString(String object) {
        byte[] m7Bytes = object.getBytes();
        // Hex output uses upper-case digits because the flag passed is false; each byte becomes
        // two characters.
        String m7Str = ConvertUtils.bytes2HexString(m7Bytes, false);
        return m7Str;
    }

    /** Whether the phone shows times in the 24-hour clock. */
    public static boolean is24HourClock() {
        return DateFormat.is24HourFormat(BaseApplication.getInstance());
    }

    /** The AM/PM marker of a time, in the phone's language. */
    public static String getAmOrPm(Date date) {
        return new SimpleDateFormat("a", Locale.getDefault()).format(date);
    }

    /** The AM/PM marker of a "HH:mm" time. */
    public static String getAmOrPm(String time) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hourOf(time));
        return getAmOrPm(calendar.getTime());
    }

    public static boolean isAm(String time) {
        return hourOf(time) < 12;
    }

    /** The same "HH:mm" time moved into the morning (am) or the afternoon; a time already there stays. */
    public static String switchAmOrPm(String time, boolean am) {
        int hour = hourOf(time);
        if (am == hour < 12) {
            return time;
        }
        return String.format(Locale.US, "%02d%s", am ? hour - 12 : hour + 12, time.substring(time.indexOf(':')));
    }

    private static int hourOf(String time) {
        return Integer.parseInt(time.substring(0, time.indexOf(':')).trim());
    }

    /**
     * Areas are shown in square feet for a device whose area unit was never chosen when the phone's
     * region measures in feet (the United States, Liberia, Myanmar).
     */
    public static void checkFt() {
        if (!SPStaticUtils.contains("area_unit" + CheckDevice.DEVICE_ID)
                && Arrays.asList("US", "LR", "MM").contains(Locale.getDefault().getCountry())) {
            Map<String, Object> map = new HashMap<>();
            map.put("proportion", "10.7639104");
            map.put("unit_str", "ft\u00b2");
            AreaUtil.setAreaConfig(JSON.toJSONString(map));
        }
    }

    /** True when no map has come yet: no message, or no cells in it. */
    public static boolean mapIsEmpty(com.ps.app.render.lib.bean.LdsMapTransferData data) {
        return data == null || android.text.TextUtils.isEmpty(data.getMap()) || data.getWidth() <= 1 || data.getHeight() <= 1;
    }

    /** Seconds since local midnight of a time in milliseconds. */
    public static long getSeconds(long millis) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTimeInMillis(millis);
        return c.get(java.util.Calendar.HOUR_OF_DAY) * 3600L + c.get(java.util.Calendar.MINUTE) * 60L + c.get(java.util.Calendar.SECOND);
    }

    /** The value under that key as text, or the default when the key is absent. */
    public static String getStringValue(Map<String, Object> trans, String node, String defaultValue) {
        return com.ps.lib_lds_sweeper.v100.util.V100Utils.getStringValue(trans, node, defaultValue);
    }

    /** True while the robot (its 20001 "mode") runs no task: idle, charging, fully charged or dormant. */
    public static boolean isIdle(Map<String, Object> robotInfo) {
        String mode = getStringValue(robotInfo, "mode", "");
        return "idle".equals(mode) || "charge".equals(mode) || "fullcharge".equals(mode) || "dormant".equals(mode);
    }
}
