package com.calverex.smart.panel.usecase.panelmore.bean;

/** A device's offline warning switch. */
public class OffLineStatusBean {
    private boolean enable;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
