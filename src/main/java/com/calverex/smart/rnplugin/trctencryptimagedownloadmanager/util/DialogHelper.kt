/*
 * Shows a storage-permission prompt on the React Native host's current activity. When the user
 * picks button index 1, it opens the system app-details settings screen for that activity's
 * package. The prompt text puts the app name into a string resource. Both steps re-read
 * currentActivity and do nothing if it is null.
 */
package com.calverex.smart.rnplugin.trctencryptimagedownloadmanager.util

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.facebook.react.bridge.ReactApplicationContext
import com.calverex.smart.api.MicroContext
import com.calverex.smart.rnplugin.trctencryptimagedownloadmanager.R
import com.calverex.smart.utils.CommonUtil
import com.calverex.smart.utils.DialogUtil

class DialogHelper(private val reactContext: ReactApplicationContext) {
    fun showPermissionDialog() {
        val tip = CommonUtil.formatString(
            MicroContext.getApplication().resources.getString(R.string.pps_open_storage),
            MicroContext.getLauncherApplicationAgent().appName
        )
        val currentActivity = reactContext.currentActivity
        if (currentActivity != null) {
            DialogUtil.simpleSmartDialog(currentActivity, tip) { dialog, which ->
                openAppSetting(which)
            }
        }
    }

    private fun openAppSetting(which: Int) {
        // Only which == 1 leads to settings; any other button index does nothing here.
        if (which == 1) {
            val currentActivity = reactContext.currentActivity
            if (currentActivity != null) {
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                // The "package" scheme URI tells settings which app's details page to open.
                intent.data = Uri.fromParts("package", currentActivity.packageName, null)
                currentActivity.startActivity(intent)
            }
        }
    }
}
