// Stand-in for React Native's permission-aware activity (com.facebook.react.modules.core.PermissionAwareActivity).
package com.facebook.react.modules.core;

public interface PermissionAwareActivity {
    void requestPermissions(String[] permissions, int requestCode, PermissionListener listener);
}
