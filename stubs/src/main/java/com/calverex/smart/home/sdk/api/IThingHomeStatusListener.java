// Stand-in for the platform SDK's home status listener (com.calverex.smart.home.sdk.api.IThingHomeStatusListener):
// told when a device of the home is added or removed (and of its groups and meshes, which the stand-in has none of).
package com.calverex.smart.home.sdk.api;

public interface IThingHomeStatusListener {
    default void onDeviceAdded(String devId) {
    }

    void onDeviceRemoved(String devId);

    default void onGroupAdded(long groupId) {
    }

    default void onGroupRemoved(long groupId) {
    }

    default void onMeshAdded(String meshId) {
    }
}
