// Stand-in for the platform UI kit's multi-line chart (com.calverex.smart.uispecs.component.multiLineChart.MultiLineChart):
// one polyline per named series over x titles (each perWidth dp wide, so the chart is as wide as its points) and y
// titles (numbers spread evenly from the bottom row to the top one); optional grid, the x titles every interval-th
// point and the unit at the top left.
package com.calverex.smart.uispecs.component.multiLineChart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.LinkedHashMap;
import java.util.Map;

public class MultiLineChart extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean showGrid;
    private int gridColor = Color.LTGRAY;
    private int axisLineColor = Color.GRAY;
    private int xTextColor = Color.GRAY;
    private int yTextColor = Color.GRAY;
    private float xFontSize = 12;
    private float yFontSize = 12;
    private float widthDp = Float.NaN;
    private float heightDp = Float.NaN;
    private float perWidthDp = 40;
    private int interval = 1;
    private String unit;
    private boolean showTips;
    private String[] xItems = new String[0];
    private String[] yItems = new String[0];
    private Map<String, String[]> points = new LinkedHashMap<>();
    private Map<String, String> colors = new LinkedHashMap<>();

    public MultiLineChart(Context context) {
        super(context);
    }

    public MultiLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsShowGrid(boolean show) { showGrid = show; invalidate(); }
    public void setGridColor(int color) { gridColor = color; invalidate(); }
    public void setAxisLineColor(int color) { axisLineColor = color; invalidate(); }
    public void setWidth(float dp) { widthDp = dp; requestLayout(); }
    public void setHeight(float dp) { heightDp = dp; requestLayout(); }
    public void setYItem(String[] items) { yItems = items; invalidate(); }
    public void setYAxisTextColor(int color) { yTextColor = color; invalidate(); }
    public void setYAxisFontSize(float sp) { yFontSize = sp; invalidate(); }
    public void setXAxisPerWidth(float dp) { perWidthDp = dp; requestLayout(); }
    public void setXItem(String[] items) { xItems = items; requestLayout(); }
    public void setXAxisTextColor(int color) { xTextColor = color; invalidate(); }
    public void setXAxisFontSize(float sp) { xFontSize = sp; invalidate(); }
    public void setXAxisInterval(int every) { interval = Math.max(1, every); invalidate(); }
    public void setYAxisUnit(String text) { unit = text; invalidate(); }
    /** With tips, each series' last value is written at its last point. */
    public void setIsShowTips(boolean show) { showTips = show; invalidate(); }
    public void setPointsMap(Map<String, String[]> map) { points = map; invalidate(); }
    public void setPointsColorMap(Map<String, String> map) { colors = map; invalidate(); }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        float content = xItems.length * perWidthDp;
        float width = Float.isNaN(widthDp) ? content : Math.max(widthDp, content);
        setMeasuredDimension((int) (width * density), (int) ((Float.isNaN(heightDp) ? 200 : heightDp) * density));
    }

    /** The y pixel of a row (0: the bottom title) on a view of this height, the x titles' line below. */
    static float rowY(int row, int rows, float height, float xTextPx) {
        float bottom = height - xTextPx * 2;
        float top = xTextPx;
        return rows <= 1 ? bottom : bottom - (bottom - top) * row / (rows - 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        float xText = xFontSize * density;
        float perWidth = perWidthDp * density;
        int rows = yItems.length;
        paint.setStrokeWidth(density);
        for (int r = 0; r < rows; r++) {
            paint.setColor(r == 0 ? axisLineColor : gridColor);
            if (r == 0 || showGrid) canvas.drawLine(0, rowY(r, rows, getHeight(), xText), getWidth(), rowY(r, rows, getHeight(), xText), paint);
        }
        paint.setTextSize(xText);
        paint.setColor(xTextColor);
        for (int i = 0; i < xItems.length; i += interval) {
            canvas.drawText(xItems[i], i * perWidth + perWidth / 4, getHeight() - xText / 2, paint);
        }
        if (unit != null) {
            paint.setColor(yTextColor);
            paint.setTextSize(yFontSize * density);
            canvas.drawText(unit, 0, yFontSize * density, paint);
        }
        float low = rows > 0 ? number(yItems[0]) : 0;
        float high = rows > 1 ? number(yItems[rows - 1]) : low + 1;
        paint.setStyle(Paint.Style.STROKE);
        for (Map.Entry<String, String[]> series : points.entrySet()) {
            String color = colors.get(series.getKey());
            paint.setColor(color == null ? Color.BLUE : Color.parseColor(color));
            Path line = new Path();
            float x = 0;
            float y = 0;
            String[] values = series.getValue();
            for (int i = 0; i < values.length; i++) {
                x = i * perWidth + perWidth / 2;
                float share = high == low ? 0 : (number(values[i]) - low) / (high - low);
                y = rowY(0, 2, getHeight(), xText) - share * (rowY(0, 2, getHeight(), xText) - rowY(1, 2, getHeight(), xText));
                if (i == 0) line.moveTo(x, y); else line.lineTo(x, y);
            }
            canvas.drawPath(line, paint);
            if (showTips && values.length > 0) canvas.drawText(values[values.length - 1], x, y, paint);
        }
        paint.setStyle(Paint.Style.FILL);
    }

    private static float number(String text) {
        try {
            return Float.parseFloat(text.replaceAll("[^0-9.\\-]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
