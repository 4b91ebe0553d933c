/*
 * Mutable holder for a touch-down position and its time value.
 */
package com.ps.app.render.lib.a900.bean;

public class LastTouchDownBean {
    public float mX;
    public float mY;
    public long mTime;
}
