/*
 * Hands a new device name to the platform's device instance for that id; success or failure comes
 * back through the given callback.
 */
package com.ps.app.lib.model;

import android.content.Context;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;

/**
 * Renames a device on the platform.
 */
public class EquipmentRenameModel extends ApiModel {

    public EquipmentRenameModel(Context context) {
        super(context);
    }

    public void renameDevice(String devId, String name, IResultCallback callback) {
        TuyaHomeSdk.newDeviceInstance(devId).renameDevice(name, callback);
    }
}
