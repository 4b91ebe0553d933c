package com.ps.lib_lds_sweeper.a900.util;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.LogUtils;
import com.ps.lib_lds_sweeper.a900.bean.TyTransferDataBaseSendBean;

import java.util.HashMap;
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
}
