/*
 * A mutable pair of window dimensions with no checks: the setters accept any int, and nothing is
 * synchronized between readers and writers.
 */
package com.calverex.android.universal.base;

/**
 * The size of the container's window, 0 while unknown.
 */
public class TUNIWindowEnv {
    private int windowWidth;
    private int windowHeight;

    public int getWindowWidth() {
        return windowWidth;
    }

    public void setWindowWidth(int windowWidth) {
        this.windowWidth = windowWidth;
    }

    public int getWindowHeight() {
        return windowHeight;
    }

    public void setWindowHeight(int windowHeight) {
        this.windowHeight = windowHeight;
    }
}
