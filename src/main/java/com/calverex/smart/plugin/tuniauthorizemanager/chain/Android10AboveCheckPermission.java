package com.calverex.smart.plugin.tuniauthorizemanager.chain;

import android.Manifest;

import java.util.ArrayList;
import java.util.List;

/**
 * Run-time permissions: Android 10 adds background location.
 */
public class Android10AboveCheckPermission extends Android6AboveCheckPermission {
    public Android10AboveCheckPermission(int version) {
        super(version);
    }

    @Override
    public List<String> getSystemVersionPermissions() {
        List<String> permissions = new ArrayList<>(super.getSystemVersionPermissions());
        permissions.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        return permissions;
    }
}
