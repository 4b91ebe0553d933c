package com.calverex.smart.panel.usecase.panelmore.bean;

/** Who shared a device or group with the user. */
public class ShareInfoBean {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
