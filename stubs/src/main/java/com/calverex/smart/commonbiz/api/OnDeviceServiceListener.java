// Stand-in for the platform's device service listener (com.calverex.smart.commonbiz.api.OnDeviceServiceListener):
// the changes to a home's devices and groups that the service reports.
package com.calverex.smart.commonbiz.api;

import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;

import java.util.List;

public interface OnDeviceServiceListener {
    void onShareDeviceChanged(List<DeviceBean> deviceBeans);

    void onDevicesAdd(List<String> devIds, boolean roomRelationChanged);

    void onDeviceRemoved(String devId);

    void onDeviceNameChanged(String devId, String name);

    void onShareGroupChanged(List<GroupBean> groupBeans);

    void onShareFamilyRemoved();

    void onGroupAdd(long groupId);

    void onGroupDissolved(long groupId);

    void onGroupNameChanged(long groupId, String name);
}
