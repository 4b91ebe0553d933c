/*
 * Holds the default and selected colours for drawing an area; the one-argument constructor uses
 * the same colour for both.
 */
package com.ps.app.render.lib.a900.bean;

public class AeraDrawInfo {
    public int mDefColor;
    public int mSelColor;

    public AeraDrawInfo(int color) {
        this(color, color);
    }

    public AeraDrawInfo(int defColor, int selColor) {
        mDefColor = defColor;
        mSelColor = selColor;
    }

    public int getDefColor() {
        return mDefColor;
    }

    public void setDefColor(int defColor) {
        mDefColor = defColor;
    }

    public int getSelColor() {
        return mSelColor;
    }

    public void setSelColor(int selColor) {
        mSelColor = selColor;
    }
}
