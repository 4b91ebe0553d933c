/*
 * Checks the call-related runtime permissions, decides whether to explain them, opens the app
 * settings page, and starts the call listener. The required permission set depends on the Android
 * API level. isGranted and shouldReadCallShowRequestPermissionRationale use the same three tiers,
 * so a permission added to one tier must be added to both. A single shared instance is handed out
 * through get().
 */
package com.calverex.smart.outdoor.map.ui.outdoor.util

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings

import androidx.core.app.ActivityCompat

import com.calverex.smart.android.common.utils.L

/**
 * @desc 电话相关权限处理
 */
class PhoneHelper private constructor(): IPhone {
    private val TAG = "PhoneHelper"


    /**
     * The constructor is private, so this is the only instance; it is created with the companion
     * object, and get() always returns that same object.
     */
    companion object {
        private val util = PhoneHelper()
        fun get(): PhoneHelper {
            return util
        }
    }

    /**
     * Returns true only when every permission in the current API tier is granted. For example, on
     * API 29 with CALL_PHONE denied, the result is false whatever the others are.
     */
    override fun isGranted(context: Context): Boolean {
        L.i(TAG, "isGranted")
        // From API 31 the tier needs ANSWER_PHONE_CALLS, READ_CONTACTS, READ_CALL_LOG and
        // CALL_PHONE. READ_PHONE_STATE is required only when PermissionsUtils reports it as
        // existing.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            L.i(TAG, "SDK_INT >= 31")
            (!PermissionsUtils.isPermissionExist(Manifest.permission.READ_PHONE_STATE) ||
                    ActivityCompat.checkSelfPermission(
                        context,
                        Manifest.permission.READ_PHONE_STATE
                    ) == PackageManager.PERMISSION_GRANTED) &&
                    ActivityCompat.checkSelfPermission(
                        context,
                        Manifest.permission.ANSWER_PHONE_CALLS
                    ) == PackageManager.PERMISSION_GRANTED &&

                    ActivityCompat.checkSelfPermission(
                        context,
                        Manifest.permission.READ_CONTACTS
                    ) == PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(
                        context,
                        Manifest.permission.READ_CALL_LOG
                    ) == PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(
                        context,
                        Manifest.permission.CALL_PHONE
                    ) == PackageManager.PERMISSION_GRANTED
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // API 28 to 30 checks the same four permissions without READ_PHONE_STATE.
            L.i(TAG, "SDK_INT >= 28")
            ActivityCompat.checkSelfPermission(context, Manifest.permission.ANSWER_PHONE_CALLS) == PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED
        } else {
            // Below API 28, ANSWER_PHONE_CALLS is also left out, leaving CALL_PHONE, READ_CONTACTS
            // and READ_CALL_LOG.
            L.i(TAG, "SDK_INT >= order")
            ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED
        }
    }

    /**
     * Returns true only when every permission in the current tier would show a rationale. A single
     * false, such as for a permission that was never requested, makes the whole result false. On
     * API 31 and up, READ_PHONE_STATE counts only when PermissionsUtils reports it as existing, as
     * in isGranted.
     */
    override fun shouldReadCallShowRequestPermissionRationale(activity: Activity): Boolean {
        L.i(TAG, "shouldReadCallShowRequestPermissionRationale")
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            (!PermissionsUtils.isPermissionExist(Manifest.permission.READ_PHONE_STATE) ||
                    ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_PHONE_STATE)) &&
                    ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ANSWER_PHONE_CALLS) &&
                    ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_CALL_LOG) &&
                    ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_CONTACTS) &&
                    ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CALL_PHONE)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ANSWER_PHONE_CALLS) &&
                    ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CALL_PHONE) &&
                    ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_CALL_LOG) &&
                    ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_CONTACTS)
        } else {
            ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CALL_PHONE) &&
                    ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_CALL_LOG) &&
                    ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_CONTACTS)
        }
    }

    /**
     * Opens this app's system details page so the user can grant permissions by hand.
     */
    override fun openAppSettingPage(context: Activity) {
        try {
            val packageManager = context.packageManager
            // Looking up its own package supplies the name for the package: URI. Any exception,
            // including a missing settings activity, is caught and only printed, so the caller
            // gets no sign of failure.
            val packageInfo = packageManager?.getPackageInfo(context.packageName, 0)
            if (packageInfo != null) {
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                intent.data = Uri.fromParts("package", packageInfo.packageName, null)
                context.startActivity(intent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * OdPhoneService registers at most once until its stopService runs, so repeated calls have no
     * further effect.
     */
    override fun startPhoneService(context: Context) {
        OdPhoneService.startService(context)
    }
}
