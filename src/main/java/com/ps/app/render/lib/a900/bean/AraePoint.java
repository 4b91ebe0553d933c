/*
 * Wraps a Float array point; mType stays null until assigned.
 */
package com.ps.app.render.lib.a900.bean;

public class AraePoint {
    public Float[] mPoint;
    public ViewArae.TypeOperate mType;

    public AraePoint(Float[] point) {
        mPoint = point;
    }
}
