/*
 * Wraps an inflated layout holding a horizontal scroll view, a MultiLineChart and a YAxisView, and
 * forwards chart settings to those views, sending axis colors, font sizes, heights and labels to
 * both where they share them. Color setters take strings parsed by Color.parseColor, which throws
 * IllegalArgumentException on an unrecognised string. The horizontal scroll position is derived
 * from the stored index and per-column width and is reapplied whenever either one changes.
 */
package com.calverex.smart.rnplugin.trctmultilinechartview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.calverex.smart.uispecs.component.multiLineChart.MultiLineChart;
import com.calverex.smart.uispecs.component.multiLineChart.YAxisView;

import java.util.Map;

public class TRCTMultiLineChart extends LinearLayout {
    private MultiLineChart mChart;
    private int mIndex;
    private HorizontalScrollView mScrollView;
    private float mXAxisPerWidth;
    private YAxisView mYAxisView;

    public TRCTMultiLineChart(Context context) {
        super(context);
        init();
    }

    public TRCTMultiLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TRCTMultiLineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public TRCTMultiLineChart(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // Inflated with no parent, so layout attributes on the root of multi_linechat are not
        // applied; the child views are looked up before the root is added here.
        View layout = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.multi_linechat, null, false);
        this.mScrollView = (HorizontalScrollView) layout.findViewById(R.id.scrollView);
        this.mChart = (MultiLineChart) layout.findViewById(R.id.lineChart);
        this.mYAxisView = (YAxisView) layout.findViewById(R.id.yAxisView);
        addView(layout);
    }

    public void setIndex(int index) {
        this.mIndex = index;
        scrollTo();
    }

    /**
     * Acts only once both index and per-column width are positive, and posts the scroll to run
     * later on the scroll view's message queue rather than inside the setter. The index is
     * one-based: index 1 scrolls to 0, and index 3 with width 40 scrolls to 80 dp, converted to
     * pixels by DensityUtil.dip2px.
     */
    private void scrollTo() {
        if (this.mIndex > 0 && this.mXAxisPerWidth > 0.0f) {
            this.mScrollView.post(new Runnable() {
                public void run() {
                    TRCTMultiLineChart.this.mScrollView.scrollTo(DensityUtil.dip2px(TRCTMultiLineChart.this.getContext(), TRCTMultiLineChart.this.mXAxisPerWidth * ((float) (TRCTMultiLineChart.this.mIndex - 1))), 0);
                }
            });
        }
    }

    public void setIsShowGrid(boolean isShowGrid) {
        this.mChart.setIsShowGrid(isShowGrid);
    }

    public void setGridColor(String color) {
        this.mChart.setGridColor(Color.parseColor(color));
    }

    public void setAxisLineColor(String color) {
        this.mChart.setAxisLineColor(Color.parseColor(color));
        this.mYAxisView.setAxisLineColor(Color.parseColor(color));
    }

    public void setXAxisWidth(float width) {
        this.mChart.setWidth(width);
    }

    public void setYAxisHeight(float height) {
        this.mChart.setHeight(height);
        this.mYAxisView.setHeight(height);
    }

    public void setYAxisTitleArray(String[] strings) {
        this.mChart.setYItem(strings);
        this.mChart.requestLayout();
        this.mYAxisView.setYItem(strings);
        this.mYAxisView.requestLayout();
    }

    public void setYTextColor(String color) {
        this.mChart.setYAxisTextColor(Color.parseColor(color));
        this.mYAxisView.setYAxisTextColor(Color.parseColor(color));
    }

    public void setYTextFontSize(float fontSize) {
        this.mChart.setYAxisFontSize(fontSize);
        this.mYAxisView.setYAxisFontSize(fontSize);
    }

    /**
     * The width is stored for scrollTo, which is called here as well because the index may have
     * been set before the width.
     */
    public void setXAxisPerWidth(float perWidth) {
        this.mChart.setXAxisPerWidth(perWidth);
        this.mXAxisPerWidth = perWidth;
        scrollTo();
    }

    /**
     * The X labels also go to the Y-axis view.
     */
    public void setXAxisTitleArray(String[] strings) {
        this.mChart.setXItem(strings);
        this.mYAxisView.setXItem(strings);
    }

    public void setXTextColor(String color) {
        this.mChart.setXAxisTextColor(Color.parseColor(color));
    }

    public void setXTextFontSize(float fontSize) {
        this.mChart.setXAxisFontSize(fontSize);
        this.mYAxisView.setXAxisFontSize(fontSize);
    }

    public void setXAxisInterval(int interval) {
        this.mChart.setXAxisInterval(interval);
    }

    public void setYAxisUnit(String unit) {
        this.mChart.setYAxisUnit(unit);
    }

    public void setIsShowTips(boolean isShow) {
        this.mChart.setIsShowTips(isShow);
    }

    public void setPointsMap(Map<String, String[]> pointsMap) {
        this.mChart.setPointsMap(pointsMap);
    }

    public void setPointsColorMap(Map<String, String> pointsColorMap) {
        this.mChart.setPointsColorMap(pointsColorMap);
    }
}
