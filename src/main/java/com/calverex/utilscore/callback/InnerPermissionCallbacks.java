/*
 * Callback contract for a permission request: granted and denied lists, the raw result arrays, and
 * a permission denied permanently.
 */
package com.calverex.utilscore.callback;

import java.util.List;

public interface InnerPermissionCallbacks {
    void onPermissionsGranted(List<String> perms);

    void onPermissionsDenied(List<String> perms);

    void onPermissionsResult(String[] permissions, int[] grantStates);

    void onPermissionPermanentlyDenied(String perm);
}
