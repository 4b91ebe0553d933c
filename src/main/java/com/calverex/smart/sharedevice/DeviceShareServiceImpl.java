package com.calverex.smart.sharedevice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sharedevice.api.AbsDeviceShareService;

/**
 * The device-share service (AbsDeviceShareService): a device of the user's own home opens its share page,
 * which shares it with other accounts and lists, and takes back, its shares. Groups are not shared: the
 * platform shares devices one account at a time.
 */
public class DeviceShareServiceImpl extends AbsDeviceShareService {

    @Override
    public void gotoShareDevice(Context context, String devId) {
        if (!isSupportDeviceShare(devId)) return;
        Intent intent = new Intent(context, DeviceShareActivity.class).putExtra(DeviceShareActivity.EXTRA_DEV_ID, devId);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** The share page also lists the device's shares, so managing them opens it too. */
    @Override
    public void gotoShareDeviceManager(Context context, String devId) {
        gotoShareDevice(context, devId);
    }

    @Override
    public boolean isSupportGroupShare(Long groupId) {
        return false;
    }

    /** A device can be shared by its owner: one that is not itself shared with the user. */
    @Override
    public boolean isSupportDeviceShare(String devId) {
        DeviceBean device = devId == null ? null : ThingHomeSdk.getDataInstance().getDeviceBean(devId);
        return device != null && !device.getIsShare();
    }

    @Override
    public void gotoShareGroup(Context context, Long groupId) {
        // groups are never shareable (isSupportGroupShare), so there is no page to open
    }
}
