/*
 * Computes light colors through a native routine in the thingsmart library, which the static block
 * loads when the class initializes. calculateColorByValueAndTemper scales a 0–255 temperature into
 * the routine's input, turns its RGB output into a color, then shifts that color's HSV value by
 * brightness. Load failures and Exceptions from the native call are printed and reported with the
 * CPU architecture, not rethrown.
 */
package com.calverex.smart.panel.base.utils;

import android.graphics.Color;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.rnplugin.trctpanelmanager.utils.ReportUtil;
import com.calverex.smart.security.load.ThingLibraryLoader;
import com.calverex.smart.utils.CommonUtil;

public class ThingJniUtil {

    /**
     * 算法调节灯色温值计算
     *
     * @param colorTemperature
     * @param red
     * @param green
     * @param blue
     */
    public static void calcColorTemperature(int colorTemperature, int[] red, int[] green, int[] blue) {
        try {
            // The caller below reads the results from element 0 of each array after this call.
            native_CalcColorTemp(colorTemperature, red, green, blue);
        } catch (Exception e) {
            e.printStackTrace();
            ReportUtil.error(JSONObject.toJSONString(CommonUtil.getCpuArchitecture()));
            ReportUtil.error(e);
        }
    }

    // 根据亮度和色温计算颜色值
    public static int calculateColorByValueAndTemper(int value, int tempar) {
        int[] r = new int[1];
        int[] g = new int[1];
        int[] b = new int[1];
        // Maps 0..255 onto 17..117 with half-up rounding: 255 gives 100 + 17 + 0.5 = 117.5, cast
        // to 117; 0 gives 17.
        int temperatureInt = (int) ((((tempar / 255.0f) * (100.0f)) + 17) + 0.5f);
        ThingJniUtil.calcColorTemperature(temperatureInt, r, g, b);
        int colorR = Color.argb(255, r[0], g[0], b[0]);

        float[] hsv = new float[3];
        Color.colorToHSV(colorR, hsv);
        // Shifts V by -1..+1: value 255 adds 1, 0 subtracts 1, 128 adds about 0.004; HSVToColor
        // pins V back into 0..1.
        hsv[2] += (value / 255.0f) * 2 - 1;

        int color = Color.HSVToColor(hsv);
        return color;
    }

    private static native void native_CalcColorTemp(int temp, int[] r, int[] g, int[] b);

    static {
        try {
            ThingLibraryLoader.securityLoadLibrary("thingsmart");
        } catch (Throwable e) {
            e.printStackTrace();
            ReportUtil.error(JSONObject.toJSONString(CommonUtil.getCpuArchitecture()));
            ReportUtil.error(e);
        }
    }

}
