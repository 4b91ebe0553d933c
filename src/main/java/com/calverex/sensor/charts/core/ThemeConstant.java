/*
 * Default chart colours as six hex digits with no '#', the form ColorUtil.isColorString accepts
 * and ColorUtil.colorString2Int turns into a colour int by prefixing '#'.
 */
package com.calverex.sensor.charts.core;

/** The chart's colours when a panel gives none (hex text without '#'). */
public class ThemeConstant {
    /**
     * All of these are fully opaque, because six digits carry no alpha and Color.parseColor then
     * sets alpha to full.
     */
    public static final String DEFAULT_BASE_BG_COLOR = "FFFFFF";
    public static final String DEFAULT_BASE_LIMIT_LINE = "E5E5E5";
    public static final String DEFAULT_BASE_LIMIT_TEXT = "999999";
    public static final String DEFAULT_BASE_TIME_LINE_TEXT = "999999";
    public static final String DEFAULT_BASE_VISIBLE_TIME_TEXT = "666666";
    public static final String DEFAULT_CURVE_UPPER_LIMIT = "FF4444";
    public static final String DEFAULT_CURVE_LOWER_LIMIT = "3D7BFF";
    public static final String DEFAULT_MARKER_BG = "F5F5F5";
    public static final String DEFAULT_MARKER_TEXT = "333333";
    public static final String DEFAULT_MARKER_DESC_TEXT = "999999";
    public static final String DEFAULT_MARKER_LINES_COLOR = "CCCCCC";
}
