// Stand-in for the panel's red-dot event (com.calverex.smart.panel.model.DevPanelMoreDotEventModel): a product's dot shown or not.
package com.calverex.smart.panel.model;

public class DevPanelMoreDotEventModel {
    private final String pid;
    private final boolean visible;

    public DevPanelMoreDotEventModel(String pid, boolean visible) {
        this.pid = pid;
        this.visible = visible;
    }

    public String getPid() {
        return pid;
    }

    public boolean isVisible() {
        return visible;
    }
}
