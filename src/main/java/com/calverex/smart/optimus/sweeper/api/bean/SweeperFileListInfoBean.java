package com.calverex.smart.optimus.sweeper.api.bean;

/**
 * One file of the sweeper file list (a voice package): its name and description.
 */
public class SweeperFileListInfoBean {
    private String name;
    private String desc;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
