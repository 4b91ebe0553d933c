/*
 * Draws a value bubble: the setters store the look and the texts, and draw paints a rounded box
 * over the bounds with two text lines inside. The box size comes only from the bounds, and the
 * text is never measured against it.
 */
package com.calverex.sensor.charts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * The bubble over a marked point: a rounded box with the value and unit on the first line and the time below;
 * a filled-in value (no reading) is drawn faded.
 */
public class ThingMarkViewDrawable extends Drawable {
    /**
     * One Paint serves the box and both lines, so its colour, alpha and size are reset before each
     * part.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int backgroundColor;
    private float radius;
    /**
     * Empty by default, so drawing before setBubbleText shows an empty box. A null unit or time
     * set later is drawn as empty text.
     */
    private String value = "", unit = "", time = "";
    private int valueSize, textSize, valueColor, textColor, padding;
    private boolean realData = true;

    public ThingMarkViewDrawable(Context context) {
    }

    public void setBackgroundColor(int color) { backgroundColor = color; }
    public void setBubbleRadius(float radius) { this.radius = radius; }
    public void setDataStatus(boolean isRealData) { realData = isRealData; }

    public void setBubbleText(String value, String unit, String time, int valueSize, int textSize, int valueColor, int textColor, int padding) {
        this.value = value;
        this.unit = unit;
        this.time = time;
        this.valueSize = valueSize;
        this.textSize = textSize;
        this.valueColor = valueColor;
        this.textColor = textColor;
        this.padding = padding;
    }

    @Override
    public void draw(Canvas canvas) {
        paint.setColor(backgroundColor);
        canvas.drawRoundRect(new RectF(getBounds()), radius, radius, paint);
        paint.setAlpha(realData ? 255 : 128);
        float x = getBounds().left + padding;
        paint.setColor(valueColor);
        // setColor also takes the paint's alpha from the colour, so the 128 fade must be applied
        // after it, once for each line.
        if (!realData) paint.setAlpha(128);
        paint.setTextSize(valueSize);
        // Example: with a bounds top of 10, padding 8 and valueSize 24, the value's baseline falls
        // at 10 + 8 + 24 = 42.
        canvas.drawText(value + (unit == null ? "" : unit), x, getBounds().top + padding + valueSize, paint);
        paint.setColor(textColor);
        if (!realData) paint.setAlpha(128);
        paint.setTextSize(textSize);
        // The time line sits one padding below the value line: with textSize 14 in the same
        // example, its baseline is 10 + 16 + 24 + 14 = 64.
        canvas.drawText(time == null ? "" : time, x, getBounds().top + padding * 2 + valueSize + textSize, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
