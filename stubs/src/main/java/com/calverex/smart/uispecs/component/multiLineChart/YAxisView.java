// Stand-in for the platform UI kit's chart y axis (com.calverex.smart.uispecs.component.multiLineChart.YAxisView): the
// y titles beside the scrolling chart, on the chart's rows (MultiLineChart.rowY), and the axis line at its right.
package com.calverex.smart.uispecs.component.multiLineChart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class YAxisView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int axisLineColor = Color.GRAY;
    private int textColor = Color.GRAY;
    private float fontSize = 12;
    private float xFontSize = 12;
    private float heightDp = Float.NaN;
    private String[] yItems = new String[0];

    public YAxisView(Context context) {
        super(context);
    }

    public YAxisView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAxisLineColor(int color) { axisLineColor = color; invalidate(); }
    public void setHeight(float dp) { heightDp = dp; requestLayout(); }
    public void setYItem(String[] items) { yItems = items; requestLayout(); }
    public void setYAxisTextColor(int color) { textColor = color; invalidate(); }
    public void setYAxisFontSize(float sp) { fontSize = sp; requestLayout(); }
    /** The x titles are drawn by the chart; only their size counts here (the room left below the rows). */
    public void setXItem(String[] items) { invalidate(); }
    public void setXAxisFontSize(float sp) { xFontSize = sp; invalidate(); }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        paint.setTextSize(fontSize * density);
        float widest = 0;
        for (String item : yItems) widest = Math.max(widest, paint.measureText(item));
        setMeasuredDimension((int) (widest + 8 * density), (int) ((Float.isNaN(heightDp) ? 200 : heightDp) * density));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        paint.setTextSize(fontSize * density);
        paint.setColor(textColor);
        for (int r = 0; r < yItems.length; r++) {
            canvas.drawText(yItems[r], 0, MultiLineChart.rowY(r, yItems.length, getHeight(), xFontSize * density), paint);
        }
        paint.setColor(axisLineColor);
        canvas.drawLine(getWidth() - density, 0, getWidth() - density, getHeight(), paint);
    }
}
