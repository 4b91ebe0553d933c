/*
 * Builds the launch options of a group panel. The group's first device stands for the whole group,
 * and the panel shows the group's name and id. Everything is read from the device core cache each
 * time getLaunchOptions runs.
 */
package com.calverex.smart.panel.base.presenter;

import android.app.Activity;
import android.os.Bundle;

import com.calverex.smart.businessinject.BusinessInjectManager;
import com.calverex.smart.panel.bean.DeviceLaunchOption;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;

/**
 * Builds the launch options of a group panel: the group's first device stands for the group,
 * under the group's name and id.
 */
public class ThingRCTSmartGroupPanelPresenter extends ThingRCTSmartPanelPresenter {

    public ThingRCTSmartGroupPanelPresenter(Activity activity, boolean isTasteData, String devId, long groupId) {
        super(activity, isTasteData, devId, groupId);
        // Stores the group id that getLaunchOptions looks up in the cache.
        mGroupId = groupId;
    }

    @Override
    protected void initData() {
    }

    @Override
    public Bundle getLaunchOptions() {
        DeviceLaunchOption launchOption = new DeviceLaunchOption();
        GroupBean groupBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getGroupBean(mGroupId);
        // If the group is not cached, the options carry only the group id.
        if (groupBean != null) {
            // A group without devices keeps its name and id but has no device fields, and its
            // online state is not set.
            if (groupBean.getDeviceBeans() != null && !groupBean.getDeviceBeans().isEmpty()) {
                DeviceBean first = groupBean.getDeviceBeans().get(0);
                launchOption.setBaseLaunchOption(first);
                // The whole group is shown as online or offline by its first device alone.
                launchOption.isOnline(first.getIsOnline());
            }
            launchOption.setName(groupBean.getName());
        }
        launchOption.setGroupId(mGroupId);
        return launchOption.getBundle();
    }
}
