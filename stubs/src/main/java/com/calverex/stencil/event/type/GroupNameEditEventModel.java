// Stand-in for the platform's group rename event (com.calverex.stencil.event.type.GroupNameEditEventModel).
package com.calverex.stencil.event.type;

public class GroupNameEditEventModel {
    private final long groupId;
    private final String name;

    public GroupNameEditEventModel(long groupId, String name) {
        this.groupId = groupId;
        this.name = name;
    }

    public long getGroupId() {
        return groupId;
    }

    public String getName() {
        return name;
    }
}
