// Stand-in for the platform's group use case (com.calverex.smart.group.usecase.GroupCoreManager): every kind of
// group is kept by the platform stand-in's group store (StandInGroups); the stand-in has no mesh or Zigbee network.
package com.calverex.smart.group.usecase;

import com.calverex.group_usecase_api.builder.GroupBuilder;
import com.calverex.group_usecase_api.core.GroupType;
import com.calverex.group_usecase_api.core.model.IGroupModel;
import com.calverex.smart.home.sdk.StandInGroups;

public final class GroupCoreManager {
    private GroupCoreManager() {
    }

    public static IGroupModel newGroupInstance(GroupType type, GroupBuilder builder) {
        return new StandInGroups.Model(builder);
    }
}
