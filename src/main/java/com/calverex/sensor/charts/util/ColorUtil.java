package com.calverex.sensor.charts.util;

import android.graphics.Color;

/** Colours that a panel gives as hex text without '#' (RRGGBB or AARRGGBB). */
public class ColorUtil {
    public static boolean isColorString(String color) {
        return color != null && color.matches("[0-9a-fA-F]{6}([0-9a-fA-F]{2})?");
    }

    /** The colour, or -1 (the chart's "none given") for no colour. */
    public static int colorString2Int(String color) {
        return color == null ? -1 : Color.parseColor("#" + color);
    }
}
