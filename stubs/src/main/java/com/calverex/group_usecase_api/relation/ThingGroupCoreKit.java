// Stand-in for the platform's group kit (com.calverex.group_usecase_api.relation.ThingGroupCoreKit): the
// devices and groups of the platform stand-in's home (StandInGroups). There is no sig mesh network.
package com.calverex.group_usecase_api.relation;

import com.calverex.smart.home.sdk.StandInGroups;
import com.calverex.smart.home.sdk.StandInPlatform;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;

public final class ThingGroupCoreKit {
    /** A sig mesh network of the home: none in the stand-in. */
    public interface SigMesh {
        Object getSigMeshBean(String meshId);
    }

    public static SigMesh sigMeshInstance;
    private static long relationId;

    private ThingGroupCoreKit() {
    }

    public static SigMesh getSigMeshInstance() {
        return sigMeshInstance;
    }

    public static void setRelationId(long id) {
        relationId = id;
    }

    public static long getRelationId() {
        return relationId;
    }

    public static DeviceBean getDeviceBean(String devId) {
        return StandInPlatform.device(devId);
    }

    public static GroupBean getGroupBean(long groupId) {
        return StandInGroups.group(groupId);
    }

    public static StandInGroups.Group newGroupInstance(long groupId) {
        return new StandInGroups.Group(groupId);
    }

    public static StandInGroups.Group newSigMeshGroupInstance(long groupId) {
        return new StandInGroups.Group(groupId);
    }

    public static StandInGroups.Group newBlueMeshGroupInstance(long groupId) {
        return new StandInGroups.Group(groupId);
    }
}
