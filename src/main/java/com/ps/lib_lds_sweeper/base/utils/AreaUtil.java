/*
 * Converts cleaning areas to a user-chosen unit using a JSON config. The config is stored per
 * device in shared preferences under "area_unit" plus the device id. With no config, the area is
 * returned unchanged and the unit is ㎡.
 */
package com.ps.lib_lds_sweeper.base.utils;

import android.text.TextUtils;

import com.blankj.utilcode.util.SPStaticUtils;
import com.google.gson.Gson;
import com.ps.lib_lds_sweeper.CheckDevice;

import java.util.Map;

public class AreaUtil {

    public static int getAreaValue(int area) {
        String value = getAreaConfig();
        if (TextUtils.isEmpty(value)) {
            return area;
        }
        // Scale the area by the configured unit proportion
        Gson gson = new Gson();
        Map<String, Object> areaMap = gson.fromJson(value, Map.class);
        // the unit screen stores the proportion as a text ("10.7639104"); a missing "proportion" key throws here.
        double proportion = Double.parseDouble(String.valueOf(areaMap.get("proportion")));
        // The cast truncates toward zero: an area of 3 with proportion 1.5 gives 4.5, which is
        // returned as 4.
        return (int) (area * proportion);
    }

    public static String getAreaUnit() {
        String value = getAreaConfig();
        if (TextUtils.isEmpty(value)) {
            return "㎡";
        }
        Gson gson = new Gson();
        Map<String, Object> areaMap = gson.fromJson(value, Map.class);
        // Returns null when the config has no "unit_str" key.
        String unitStr = (String) areaMap.get("unit_str");
        return unitStr;
    }

    public static String getAreaConfig() {
        return SPStaticUtils.getString("area_unit" + CheckDevice.DEVICE_ID);
    }

    public static void setAreaConfig(String config) {
        SPStaticUtils.put("area_unit" + CheckDevice.DEVICE_ID, config);
    }
}
