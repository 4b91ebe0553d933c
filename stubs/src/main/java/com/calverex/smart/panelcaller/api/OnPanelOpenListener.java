// Stand-in for the platform panel launcher (com.calverex.smart.panelcaller.api.OnPanelOpenListener).
package com.calverex.smart.panelcaller.api;

public interface OnPanelOpenListener {
    void onOpenPanel(String devId, long groupId);
}
