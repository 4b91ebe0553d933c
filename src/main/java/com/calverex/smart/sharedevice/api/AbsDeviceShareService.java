/*
 * Declares a micro-service contract for opening device, device-manager and group sharing screens
 * from a Context, and for asking whether a device or group supports sharing.
 */
package com.calverex.smart.sharedevice.api;

import android.content.Context;

import com.calverex.smart.api.service.MicroService;

public abstract class AbsDeviceShareService extends MicroService {

    public abstract void gotoShareDevice(Context context, String devId);

    public abstract void gotoShareDeviceManager(Context context, String devId);

    public abstract boolean isSupportGroupShare(Long groupId);

    public abstract boolean isSupportDeviceShare(String devId);

    public abstract void gotoShareGroup(Context context, Long groupId);
}
