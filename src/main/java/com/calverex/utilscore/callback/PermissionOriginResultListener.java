/*
 * Receives the raw permission names and grant result codes of a permission request.
 */
package com.calverex.utilscore.callback;

public interface PermissionOriginResultListener {
    void onPermissionsResult(String[] permissions, int[] grantResults);
}
