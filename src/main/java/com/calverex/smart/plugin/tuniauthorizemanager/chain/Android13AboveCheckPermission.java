package com.calverex.smart.plugin.tuniauthorizemanager.chain;

import android.Manifest;

import java.util.ArrayList;
import java.util.List;

/**
 * Run-time permissions: Android 13 adds reading images and videos.
 */
public class Android13AboveCheckPermission extends Android12AboveCheckPermission {
    public Android13AboveCheckPermission(int version) {
        super(version);
    }

    @Override
    public List<String> getSystemVersionPermissions() {
        List<String> permissions = new ArrayList<>(super.getSystemVersionPermissions());
        permissions.add(Manifest.permission.READ_MEDIA_IMAGES);
        permissions.add(Manifest.permission.READ_MEDIA_VIDEO);
        return permissions;
    }
}
