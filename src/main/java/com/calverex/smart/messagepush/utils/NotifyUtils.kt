/*
 * Checks whether this app holds notification listener access, opens the system screen for granting
 * it, and works out which supported app types are present on the device. The two access checks
 * read different sources: one asks NotificationManagerCompat for the enabled listener packages,
 * and the other parses the secure setting directly. getLocalSupportAppList hashes every installed
 * package name with Constant.md5 and matches those hashes against AppPackage entries and the
 * getMMSPackage list. It returns AppPackage type codes.
 */
package com.calverex.smart.messagepush.utils

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.Settings
import android.text.TextUtils
import androidx.core.app.NotificationManagerCompat
import com.calverex.smart.api.MicroContext
import com.calverex.smart.messagepush.impl.AppPackage

object NotifyUtils {

    /**
     * Secure settings key whose value is a colon-separated list of flattened ComponentNames.
     */
    private const val ENABLED_NOTIFICATION_LISTENERS = "enabled_notification_listeners"

    @JvmStatic
    fun isNotificationListenerEnabled(): Boolean {
        // Uses the application from MicroContext rather than a caller-supplied context, so it
        // needs no argument.
        val packageNames = NotificationManagerCompat.getEnabledListenerPackages(
            MicroContext.getApplication()
        )
        return packageNames.contains(MicroContext.getApplication().packageName)
    }

    @JvmStatic
    fun isNotificationGranted(context: Context): Boolean {
        val pkgName = context.packageName
        val flat = Settings.Secure.getString(
            context.contentResolver,
            ENABLED_NOTIFICATION_LISTENERS
        )
        if (!TextUtils.isEmpty(flat)) {
            // For example, "a.b/a.b.Svc:c.d/c.d.Svc" splits into two entries; a match on the
            // package alone counts, whatever service class is named.
            val names = flat.split(":".toRegex()).toTypedArray()
            for (name in names) {
                // Malformed entries unflatten to null and are skipped.
                val cn = ComponentName.unflattenFromString(name)
                if (cn != null) {
                    if (TextUtils.equals(pkgName, cn.packageName)) {
                        return true
                    }
                }
            }
        }
        // A null or empty setting, or no matching package, means access is not granted.
        return false
    }

    @JvmStatic
    fun openNotificationSettingPage(context: Activity,requestCode: Int): Boolean {
        try {
            // Returns true as soon as the activity launches; requestCode lets the caller recheck
            // access in onActivityResult.
            context.startActivityForResult(Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"),requestCode)
            return true
        } catch (e: Exception) {
            // fall back to opening the settings activity directly
            try {
                // The second attempt names the settings component explicitly and adds a fragment
                // extra; if this also throws, false tells the caller that neither screen could be
                // opened.
                context.startActivityForResult(Intent().apply {
                    component = ComponentName(
                        "com.android.settings",
                        "com.android.settings.Settings\$NotificationAccessSettingsActivity"
                    )
                    putExtra(
                        ":settings:show_fragment",
                        "NotificationAccessSettings"
                    )
                },requestCode)
                return true
            } catch (e1: Exception) {
                return false
            }
        }
    }

    @JvmStatic
    fun getLocalSupportAppList(context: Context): List<Int> {
        val list = arrayListOf<Int>()
        try {
            val packageManager =
                context.packageManager
            // The phone type depends only on the device reporting telephony hardware, not on which
            // apps are installed.
            if (packageManager?.hasSystemFeature(PackageManager.FEATURE_TELEPHONY) == true) {
                list.add(AppPackage.PHONE.type)
            }

            // Flag 0 requests basic package info. A null package manager or package list returns
            // an empty list, so a phone entry added above is not returned.
            val packages = packageManager?.getInstalledPackages(0) ?: return emptyList()
            val packageListMd5 = packages.map {
                // Blank names become empty strings, so the list keeps one entry per package.
                if (it?.packageName.isNullOrBlank()) "" else Constant.md5(it.packageName)
            }.toList()
            //短信类型特殊处理 有一个app有即可
            val mmsPackage = getMMSPackage()
            // If any one listed hash is present, MMS is added once and the loop stops.
            for (vpackage in mmsPackage) {
                if (packageListMd5.contains(vpackage)) {
                    list.add(AppPackage.MMS.type)
                    break
                }
            }

            for (vpackage in AppPackage.values()) {
                // The type check stops a type from being added twice, for example when MMS was
                // already added above or another entry shares the same type.
                if (packageListMd5.contains(vpackage.packageName)
                    && !list.contains(vpackage.type)
                ) {
                    list.add(vpackage.type)
                }
            }
            //电商类型特殊处理 默认全部支持
            list.add(AppPackage.Order.type)

        } catch (pie: PackageManager.NameNotFoundException) {
        }
        // Entries follow insertion order: phone, MMS, matched AppPackage entries, then Order. On
        // NameNotFoundException, the types gathered so far are returned.
        return list
    }

    /**
     * Builds a new list on each call; its entries are in md5 hex form so they can match
     * packageListMd5.
     */
    fun getMMSPackage(): ArrayList<String> =
        arrayListOf<String>(
            "cf3cf72bd8e53b0db7ddb0a6f2208af9",
            "9e9f718426c8160a82e6cf57c13dcb02",
            "d099d2b9c2a0c7d6f50cb94e8e843b0a",
            "aaed70f821bff7a357b85a8139897f6e"
        )
}
