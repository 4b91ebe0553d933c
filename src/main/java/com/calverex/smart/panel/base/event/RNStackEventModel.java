package com.calverex.smart.panel.base.event;

/**
 * The position of the page that a tabbed panel shows; 0 is its home tab.
 */
public class RNStackEventModel {
    private final int position;

    public RNStackEventModel(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
