/*
 * Holds shared helpers for outdoor devices: a product-category list and feature flags, plus device
 * lookups against that list. Each config value is read from PackConfig, with a bundled app
 * resource as the default, when the file's top-level properties are first initialized. The domain
 * use case is resolved once through MicroServiceManager. The category checks read the device's
 * product category from ThingHomeSdk and test whether the list contains it.
 * setOutdoorDeviceCategory replaces the raw string and the parsed list together, so later checks
 * use the new codes.
 */
package com.calverex.smart.outdoor.utils

import android.text.TextUtils
import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.outdoor.api.R
import com.calverex.smart.outdoor.domain.api.AbsOutdoorDomainService
import com.calverex.smart.outdoor.domain.api.usecase.IOutdoorDeviceManagerUseCase
import com.calverex.smart.thingpackconfig.PackConfig
import java.text.SimpleDateFormat

const val HD_ICON = "HD_Icon_"

/**
 * If PackConfig returns null, this becomes an empty string, which splits into a one-element list
 * holding an empty string; the checks below never match it because they reject empty categories.
 */
var outdoorDeviceCategoryStr: String =
    PackConfig.getString("outdoors_product_codes",
        MicroContext.getApplication()
            .resources.getString(R.string.outdoors_product_codes)
    ) ?: "";
/**
 * For example, "a,b" gives ["a","b"]; entries are not trimmed, so "a, b" holds " b" and would not
 * match category "b".
 */
var outdoorDeviceCategory: List<String> = outdoorDeviceCategoryStr.split(",")

/**
 * This is null when no AbsOutdoorDomainService is registered or when the service returns no use
 * case.
 */
val deviceManagerUseCase: IOutdoorDeviceManagerUseCase? = run {
    val absOutdoorDomainService: AbsOutdoorDomainService? =
        MicroServiceManager.getInstance().findServiceByInterface(AbsOutdoorDomainService::class.java.name);
    absOutdoorDomainService?.outdoorDeviceManagerUseCase
}

/**
 * The flag is read once, but as a var it can be reassigned at runtime.
 */
var isSupportInternalMap: Boolean =
    PackConfig.getBoolean("is_support_builtin_map",
        MicroContext.getApplication()
            .resources.getBoolean(R.bool.is_support_builtin_map)
    );

var isSupportInternalNavigation: Boolean =
    PackConfig.getBoolean("is_support_app_navigation",
        MicroContext.getApplication()
            .resources.getBoolean(R.bool.is_support_app_navigation)
    );

var isAudioSupport: Boolean =
    PackConfig.getBoolean("is_audio_support",
        MicroContext.getApplication()
            .resources.getBoolean(R.bool.is_audio_support)
    );

/**
 * Returns true only if the device is known, its product category is non-empty, and that exact
 * string is in outdoorDeviceCategory; an unknown devId gives false.
 */
fun isOutdoorDevice(devId: String): Boolean {
    ThingHomeSdk.getDataInstance().getDeviceBean(devId)?.let {
        if (!TextUtils.isEmpty(it.productBean?.category)) {
            return outdoorDeviceCategory.contains(it.productBean?.category.toString())
        }
    }
    return false
}

/**
 * Applies the same lookup and match as isOutdoorDevice.
 */
fun filterDeviceByCategory(devId: String): Boolean {
    ThingHomeSdk.getDataInstance().getDeviceBean(devId)?.let {
        if (!TextUtils.isEmpty(it.productBean?.category)) {
            return outdoorDeviceCategory.contains(it.productBean?.category.toString())
        }
    }
    return false
}

/**
 * Returns "ddc" if the device or its category is missing; an empty category is returned unchanged.
 */
fun getDeviceCategory(devId: String): String {
    var category = "ddc"
    ThingHomeSdk.getDataInstance().getDeviceBean(devId)?.let {
        it.productBean?.category?.let { cate ->
            category = cate
        }
    }
    return category
}

/**
 * Updates both properties together so the string and the list stay in agreement.
 */
fun setOutdoorDeviceCategory(outdoors_product_codes: String) {
    outdoorDeviceCategoryStr = outdoors_product_codes
    outdoorDeviceCategory = outdoors_product_codes.split(",")
}

/**
 * Formats epoch milliseconds in the default time zone; for example, March 5 at 14:07 gives "3.05
 * 14:07".
 */
fun formatDpTime(time: Long): String {
    return SimpleDateFormat("M.dd HH:mm").format(time)
}
