/*
 * Checks a permission against the application from MicroContext, so callers need no Activity.
 */
package com.calverex.smart.messagepush.utils

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.calverex.smart.api.MicroContext

/**
 * Whether the app holds a runtime permission.
 */
object PermissionsUtils {
    /**
     * JvmStatic lets Java call this directly on PermissionsUtils, without going through INSTANCE.
     */
    @JvmStatic
    fun isPermissionExist(permission: String): Boolean =
        ContextCompat.checkSelfPermission(MicroContext.getApplication(), permission) == PackageManager.PERMISSION_GRANTED
}
