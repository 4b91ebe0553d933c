package com.calverex.reactnativesweeper.view.pointMap;

/**
 * One cell of a point map as JS sends it: its grid position and its colour ("#rrggbb" or "transparent").
 */
public class PointInfo {
    private final int x;
    private final int y;
    private final String color;

    public PointInfo(int x, int y, String color) {
        this.x = x;
        this.y = y;
        this.color = color;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public String getColor() {
        return color;
    }
}
