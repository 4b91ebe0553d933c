// Stand-in for the point-map library's contour vertex (com.calverex.smart.pointmap.PathInfo): a pixel position.
package com.calverex.smart.pointmap;

public class PathInfo {
    private final float x;
    private final float y;

    public PathInfo(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
