// Stand-in for the platform SDK's home change listener (com.calverex.smart.home.sdk.api.IThingHomeChangeListener).
package com.calverex.smart.home.sdk.api;

import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.List;

public interface IThingHomeChangeListener {
    void onHomeAdded(long homeId);

    void onHomeInvite(long homeId, String homeName);

    void onHomeRemoved(long homeId);

    void onHomeInfoChanged(long homeId);

    void onSharedDeviceList(List<DeviceBean> sharedDeviceList);

    void onServerConnectSuccess();

    /** The groups shared to the user changed; the stand-in home has no shared groups. */
    default void onSharedGroupList(List<com.calverex.smart.sdk.bean.GroupBean> sharedGroupList) {
    }
}
