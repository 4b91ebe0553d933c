package com.calverex.smart.panel.usecase.panelmore.bean;

/** Whether a device can warn when it goes offline. */
public class IsSupportOffLineBean {
    private boolean support;

    public boolean isSupport() {
        return support;
    }

    public void setSupport(boolean support) {
        this.support = support;
    }
}
