/*
 * Immutable event holding a single group id, set at construction.
 */
package com.calverex.smart.panel.base.event;

public class GroupInfoUpdateEventModel {
    private long groupId;

    public GroupInfoUpdateEventModel(long groupId) {
        this.groupId = groupId;
    }

    public long getGroupId() {
        return groupId;
    }
}
