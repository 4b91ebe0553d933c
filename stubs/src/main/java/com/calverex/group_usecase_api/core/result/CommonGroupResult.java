// Stand-in for the platform's result of a group saved in the cloud (com.calverex.group_usecase_api.core.result).
package com.calverex.group_usecase_api.core.result;

public class CommonGroupResult implements IGroupResult {
    public final long groupId;

    public CommonGroupResult(long groupId) { this.groupId = groupId; }

    public long getGroupId() { return groupId; }
}
