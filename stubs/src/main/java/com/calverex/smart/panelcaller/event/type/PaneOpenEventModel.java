// Stand-in for the platform panel launcher (com.calverex.smart.panelcaller.event.type.PaneOpenEventModel): a panel was opened.
package com.calverex.smart.panelcaller.event.type;

public class PaneOpenEventModel {
    private final String devId;
    private final long groupId;

    public PaneOpenEventModel(String devId, long groupId) {
        this.devId = devId;
        this.groupId = groupId;
    }

    public String getDevId() {
        return devId;
    }

    public long getGroupId() {
        return groupId;
    }
}
