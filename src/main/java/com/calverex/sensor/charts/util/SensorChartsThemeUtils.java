/*
 * Reads chart colors from a nested theme map, where a top-level group key (chartBaseColor,
 * curveColor or markerViewColor) holds a map of named color strings. The public getters only
 * choose the group. getColorValue looks up the entry, drops a leading '#', checks it with
 * ColorUtil and falls back to the caller's default, then converts the result to an int color. Each
 * lookup is logged with the chosen and default values.
 */
package com.calverex.sensor.charts.util;

import com.calverex.sensor.charts.LogUtil;

import java.util.HashMap;

public class SensorChartsThemeUtils {

    private static final String TAG = "SensorChartsThemeUtils";

    /**
     * Returns null when the key is absent or maps to null. Because of the cast, a value under the
     * key that is not a HashMap throws ClassCastException here.
     */
    public static HashMap<String, Object> getReadableMapByParams(HashMap<String, Object> initChart, String params) {
        if (initChart.containsKey(params)) {
            Object objChartStyleInfoJson = initChart.get(params);
            return (HashMap<String, Object>) objChartStyleInfoJson;
        }
        return null;
    }

    public void parseData(HashMap<String, Object> initChart) {
    }

    public static int getBaseColorValue(HashMap<String, Object> initChart, String params, String defaultColor) {
        return SensorChartsThemeUtils.getColorValue(initChart, "chartBaseColor", params, defaultColor);
    }

    public static int getCurveColorValue(HashMap<String, Object> initChart, String params, String defaultColor) {
        return SensorChartsThemeUtils.getColorValue(initChart, "curveColor", params, defaultColor);
    }

    public static int getMarkerViewColorValue(HashMap<String, Object> initChart, String params, String defaultColor) {
        return SensorChartsThemeUtils.getColorValue(initChart, "markerViewColor", params, defaultColor);
    }

    /**
     * A missing group, a non-string entry or a string that fails the check all end in
     * defaultColor. defaultColor itself is used as given, with no '#' stripping or check, so it
     * must already be in a form colorString2Int accepts.
     */
    private static int getColorValue(HashMap<String, Object> initChart, String parentParams, String params, String defaultColor) {
        String paramColor;
        HashMap<String, Object> chartBaseMap = getReadableMapByParams(initChart, parentParams);
        if (chartBaseMap != null) {
            Object mColorObj = chartBaseMap.get(params);
            if (mColorObj instanceof String) {
                paramColor = (String) mColorObj;
                // strip a leading #
                if (paramColor.startsWith("#")) {
                    paramColor = paramColor.substring(1);
                }
                if (!ColorUtil.isColorString(paramColor)) {
                    paramColor = defaultColor;
                }
            } else {
                paramColor = defaultColor;
            }
        } else {
            paramColor = defaultColor;
        }

        LogUtil.i(TAG + "--getColorValue" +
                "  parentParams=" + parentParams +
                ",params=" + params + ",paramColor=" + paramColor + ",defaultColor=" + defaultColor);
        return ColorUtil.colorString2Int(paramColor);
    }
}
