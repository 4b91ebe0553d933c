package com.ps.app.lib_smart_lock.t3.bean;

/**
 * EventBus event posted when a step of the first-use guide finishes; the type tells which step
 * (0 when not given).
 */
public class GuideFinishBean {
    private int type;

    public GuideFinishBean() {
    }

    public GuideFinishBean(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
