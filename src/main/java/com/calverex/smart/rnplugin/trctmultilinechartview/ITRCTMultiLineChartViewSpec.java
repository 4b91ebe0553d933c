/*
 * Declares the props a panel's JS can set on the multi-line chart view, one setter per prop. T is
 * the view class that an implementation manages. Every setter takes the view first and then the
 * prop value, and returns nothing, so nothing goes back to JS through these calls.
 */
package com.calverex.smart.rnplugin.trctmultilinechartview;

import android.view.View;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

/**
 * The props a panel's JS sets on the multi-line chart.
 */
public interface ITRCTMultiLineChartViewSpec<T extends View> {
    void setIndex(T view, int index);

    void setIsShowGrid(T view, boolean isShowGrid);

    void setGridColor(T view, String color);

    void setAxisLineColor(T view, String color);

    /**
     * The axis titles arrive as a ReadableArray and the colours as strings, so an implementation
     * parses each of them itself.
     */
    void setYAxisTitleArray(T view, ReadableArray array);

    void setYTextColor(T view, String color);

    void setYTextFontSize(T view, float size);

    void setXAxisPerWidth(T view, float perWidth);

    void setXAxisTitleArray(T view, ReadableArray array);

    void setXTextColor(T view, String color);

    void setXTextFontSize(T view, float size);

    /**
     * The data list and the line colours both arrive as ReadableMaps, so lines and their colours
     * can be matched only by the keys each map uses.
     */
    void setDataList(T view, ReadableMap map);

    void setLineColors(T view, ReadableMap map);

    void setXAxisInterval(T view, int interval);

    void setYAxisUnit(T view, String unit);

    void setIsShowTips(T view, boolean isShowTips);
}
