// Stand-in for the platform panel launcher (com.calverex.smart.panelcaller.event.type.PanelPreLoadErrorEventModel): the panel could not be loaded.
package com.calverex.smart.panelcaller.event.type;

public class PanelPreLoadErrorEventModel {
    public final String icon;
    public final String msg;
    public final boolean isGroup;

    public PanelPreLoadErrorEventModel(String icon, String msg, boolean isGroup) {
        this.icon = icon;
        this.msg = msg;
        this.isGroup = isGroup;
    }

    @Override
    public String toString() {
        return msg;
    }
}
