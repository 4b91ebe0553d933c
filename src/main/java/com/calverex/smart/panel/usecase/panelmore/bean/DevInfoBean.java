package com.calverex.smart.panel.usecase.panelmore.bean;

/** A device's cloud record (name, icon). */
public class DevInfoBean {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
