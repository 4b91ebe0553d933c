/*
 * Holds a Wi-Fi name filter for device hotspots and a debug logger that splits long messages into
 * chunks.
 */
package com.caldator.v2.utils;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class V2Utils {


    /**
     * Returns true when ssid starts with the caller's header or with any of the fixed prefixes;
     * ssid must be non-null, and a null or empty header is skipped.
     */
    public static boolean filterDeviceWifi(String ssid, String wifiHeader) {

        List<String> headerList = new ArrayList<>();
        if (!TextUtils.isEmpty(wifiHeader)) {
            headerList.add(wifiHeader);
        }
        headerList.add("Caldator");
        headerList.add("Ultenic");
        headerList.add("SL");
        headerList.add("SmartLife");

        for (String header : headerList) {
            if (ssid.startsWith(header)) {
                return true;
            }
        }
        return false;
    }


    public static void d(String tag, String msg) {
        // 分段打印，每段长度不超过 2001 减去 tag 的长度
        int maxIndex =2001-tag.length();
        int length = msg.length();
        while (length>maxIndex){
            Log.d(tag,msg.substring(0,maxIndex));
            msg =msg.substring(maxIndex);
            length = msg.length();
        }
        Log.d(tag,msg); // 输出余下字符
    }

}
