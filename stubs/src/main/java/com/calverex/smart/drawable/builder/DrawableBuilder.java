// Stand-in for the platform's drawable builder (com.calverex.smart.drawable.builder.DrawableBuilder): a
// GradientDrawable of the given shape, corners, fill and stroke.
package com.calverex.smart.drawable.builder;

import android.graphics.drawable.GradientDrawable;

public class DrawableBuilder {
    private final GradientDrawable drawable = new GradientDrawable();
    private int strokeColor;
    private int strokeWidth;

    public DrawableBuilder shape(int shape) {
        drawable.setShape(shape);
        return this;
    }

    public DrawableBuilder cornerRadius(int radius) {
        drawable.setCornerRadius(radius);
        return this;
    }

    public DrawableBuilder solidColor(int color) {
        drawable.setColor(color);
        return this;
    }

    public DrawableBuilder strokeColor(int color) {
        strokeColor = color;
        return this;
    }

    public DrawableBuilder strokeWidth(int width) {
        strokeWidth = width;
        return this;
    }

    public GradientDrawable build() {
        if (strokeWidth > 0) drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }
}
