/*
 * Checks against the app's own package info whether a permission is declared in its manifest.
 */
package com.calverex.smart.outdoor.map.ui.outdoor.util

import android.content.pm.PackageManager
import com.calverex.smart.api.MicroContext

object PermissionsUtils {
    /**
     * Whether the app's manifest asks for the permission.
     */
    fun isPermissionExist(permission: String): Boolean {
        val app = MicroContext.getApplication()
        return try {
            // requestedPermissions is null when the manifest requests none; "== true" turns that
            // into false.
            app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS)
                .requestedPermissions?.contains(permission) == true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
}
