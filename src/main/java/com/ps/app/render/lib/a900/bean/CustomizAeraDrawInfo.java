/*
 * Adds frame, point and edit colours to AeraDrawInfo; the constructor sets only the default and
 * selected colours to the given value, so these three stay 0 until their setters are called.
 */
package com.ps.app.render.lib.a900.bean;

public class CustomizAeraDrawInfo extends AeraDrawInfo {

    public int mFrameColor;//框的颜色
    public int mPointColor;//按钮的颜色
    public int mEditColor;//调整框的颜色

    public CustomizAeraDrawInfo(int color) {
        super(color);
    }

    public int getFrameColor() {
        return mFrameColor;
    }

    public void setFrameColor(int frameColor) {
        mFrameColor = frameColor;
    }

    public int getPointColor() {
        return mPointColor;
    }

    public void setPointColor(int pointColor) {
        mPointColor = pointColor;
    }

    public int getEditColor() {
        return mEditColor;
    }

    public void setEditColor(int editColor) {
        mEditColor = editColor;
    }
}
