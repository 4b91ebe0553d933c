/*
 * Holds the crop offset and square size that RgMapUtil computes for a map grid.
 */
package com.ps.app.render.lib.utils;

public class RgMapOffsetBean {
    public int mOffsetX;
    public int mOffsetY;
    public int mWidth;
    public int mHeight;
}
