// Stand-in for the platform's panel-manager extension (com.calverex.smart.trctpanelmanager.inject.api.ITRCTPanelManagerInject):
// the rooms of a home and moving a device into one.
package com.calverex.smart.trctpanelmanager.inject.api;

import com.calverex.smart.businessinject.api.bean.SubSpaceBean;
import com.calverex.smart.sdk.api.IResultCallback;

import java.util.List;

public interface ITRCTPanelManagerInject {
    List<SubSpaceBean> getSubSpacesByGid(long gid);

    void addDeviceInSubSpace(long spaceId, String devId, IResultCallback callback);
}
