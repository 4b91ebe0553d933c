/*
 * Pairs one outline point with its control role. AreaBean keeps its outline as a list of these and
 * rewrites the roles in initCtrlPointType.
 */
package com.ps.app.render.lib.t6.bean;

import android.graphics.PointF;

public class AreaCtrlPointBean {

    /**
     * 点
     */
    private PointF mPointF;
    /**
     * 控制点类型
     */
    private AreaCtrlPointTypeBean mPointType;

    /**
     * Both fields stay null until set.
     */
    public AreaCtrlPointBean() {
    }

    public AreaCtrlPointBean(AreaCtrlPointTypeBean pointType, PointF pointF) {
        mPointType = pointType;
        mPointF = pointF;
    }

    public PointF getPointF() {
        return mPointF;
    }

    public void setPointF(PointF pointF) {
        mPointF = pointF;
    }

    public AreaCtrlPointTypeBean getPointType() {
        return mPointType;
    }

    public void setPointType(AreaCtrlPointTypeBean pointType) {
        mPointType = pointType;
    }
}
