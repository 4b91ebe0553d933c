package com.ps.lib_lds_sweeper.m7.ui;

/**
 * The remote control pad's gestures: a direction held, released (stop), the work button and a cancelled touch.
 */
public interface ControllerListener {
    void onLeft();

    void onRight();

    void onUp();

    void onDown();

    void onStop();

    void onWork();

    /** A touch the pad gave up; a screen without its own handling ignores it. */
    default void onCancel() {
    }
}
