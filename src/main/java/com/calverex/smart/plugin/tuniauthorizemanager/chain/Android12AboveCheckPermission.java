package com.calverex.smart.plugin.tuniauthorizemanager.chain;

import android.Manifest;

import java.util.ArrayList;
import java.util.List;

/**
 * Run-time permissions: Android 12 adds the Bluetooth permissions.
 */
public class Android12AboveCheckPermission extends Android10AboveCheckPermission {
    public Android12AboveCheckPermission(int version) {
        super(version);
    }

    @Override
    public List<String> getSystemVersionPermissions() {
        List<String> permissions = new ArrayList<>(super.getSystemVersionPermissions());
        permissions.add(Manifest.permission.BLUETOOTH_SCAN);
        permissions.add(Manifest.permission.BLUETOOTH_ADVERTISE);
        permissions.add(Manifest.permission.BLUETOOTH_CONNECT);
        return permissions;
    }
}
