package com.calverex.smart.commonbiz.shortcut.device.domain.model;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import com.calverex.smart.businessinject.BusinessInjectManager;
import com.calverex.smart.commonbiz.shortcut.api.IShortcutPlugin;
import com.calverex.smart.sdk.bean.DeviceBean;

/**
 * A home-screen shortcut to one device's panel: the device and its home come in the ext params
 * ("devId", "homeId"), the label is the device's name and the icon a plain square.
 */
public class DeviceModel implements IShortcutPlugin.Params {
    private static final int ICON_SIZE = 96;

    private final Context mContext;
    private final Bundle mExtParams;
    public String devId;
    public String homeId;

    public DeviceModel(Context context, Bundle extParams) {
        mContext = context;
        mExtParams = extParams;
    }

    public void parseExtParams() {
        devId = mExtParams.getString("devId");
        homeId = mExtParams.getString("homeId");
    }

    @Override
    public Context getOwnerContext() {
        return mContext;
    }

    @Override
    public String shortcutId() {
        if (devId == null) {
            parseExtParams();
        }
        return "device_" + devId;
    }

    @Override
    public String getLabel() {
        if (devId == null) {
            parseExtParams();
        }
        DeviceBean bean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(devId);
        return bean != null ? bean.getName() : devId;
    }

    @Override
    public Bitmap icon() {
        Bitmap icon = Bitmap.createBitmap(ICON_SIZE, ICON_SIZE, Bitmap.Config.ARGB_8888);
        icon.eraseColor(Color.rgb(0x16, 0x77, 0xFF));
        return icon;
    }

    /** The app's start page, which the shortcut's extras then route to the panel. */
    @Override
    public Intent launchIntent() {
        Intent launch = mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());
        return launch != null ? launch : new Intent().setPackage(mContext.getPackageName());
    }
}
