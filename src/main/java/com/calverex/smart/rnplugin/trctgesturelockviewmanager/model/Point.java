package com.calverex.smart.rnplugin.trctgesturelockviewmanager.model;

import android.widget.ImageView;

import com.calverex.smart.rnplugin.trctgesturelockviewmanager.R;

/**
 * One node of the gesture grid: its hit box, its image and its digit (0 to 8, row by row). The image
 * shows whether the node is part of the gesture being drawn, or of a wrong one.
 */
public class Point {
    private final int leftX;
    private final int rightX;
    private final int topY;
    private final int bottomY;
    private final ImageView image;
    private final int num;
    private boolean highLighted;

    public Point(int leftX, int rightX, int topY, int bottomY, ImageView image, int num) {
        this.leftX = leftX;
        this.rightX = rightX;
        this.topY = topY;
        this.bottomY = bottomY;
        this.image = image;
        this.num = num;
    }

    public int getLeftX() {
        return leftX;
    }

    public int getRightX() {
        return rightX;
    }

    public int getTopY() {
        return topY;
    }

    public int getBottomY() {
        return bottomY;
    }

    public int getCenterX() {
        return (leftX + rightX) / 2;
    }

    public int getCenterY() {
        return (topY + bottomY) / 2;
    }

    public int getNum() {
        return num;
    }

    public boolean isHighLighted() {
        return highLighted;
    }

    public void setHighLighted(boolean highLighted) {
        this.highLighted = highLighted;
        image.setBackgroundResource(highLighted ? R.drawable.personal_gesture_node_pressed : R.drawable.personal_gesture_node_normal);
    }

    public void setHighLightedError() {
        image.setBackgroundResource(R.drawable.personal_gesture_node_wrong);
    }
}
