package com.calverex.smart.panel.usecase.panelmore.bean;

/** Whether a device can be rated. */
public class IsSupportEvaluateBean {
    private boolean support;

    public boolean isSupport() {
        return support;
    }

    public void setSupport(boolean support) {
        this.support = support;
    }
}
