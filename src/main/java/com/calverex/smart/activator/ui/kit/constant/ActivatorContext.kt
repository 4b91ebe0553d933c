/*
 * Holds pairing state for the whole process in one mutable singleton and reads feature flags. Each
 * flag check asks PackConfig for a key and falls back to the application's boolean resource of the
 * same name. trackData reads targetActivatorCategory, so that field must be set first, and it
 * records what it uploaded in trackMap.
 */
package com.calverex.smart.activator.ui.kit.constant

import android.text.TextUtils
import com.calverex.smart.activator.core.kit.bean.CategoryLevelThirdBean
import com.calverex.smart.activator.ui.kit.R
import com.calverex.smart.activator.ui.kit.ThingDataTrackManager
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.sdk.ThingSdk
import com.calverex.smart.thingpackconfig.PackConfig

object ActivatorContext {

    /**
     * EZ 配网失败次数
     */
    var ezConfigFailureCount: Int = 0

    /**
     * 上次选择添加到指定的房间 id
     */
    var mCurrentRoomId: Long = 0


    /**
     * bean for uspecs track
     */
    var trackMap: Map<String, Any>? = null

    /**
     * This is the source trackData reads. While it is null, trackData uploads nothing.
     */
    var targetActivatorCategory: CategoryLevelThirdBean? = null


    /**
     * Returns true if either the BLE mesh flag or the plain BLE flag is on. Each flag is resolved
     * separately, with its own resource fallback.
     */
    fun isSupportBluetooth(): Boolean {
        val isBlemesh = PackConfig.getBoolean("is_need_blemesh_support", ThingSdk.getApplication().resources.getBoolean(R.bool.is_need_blemesh_support))
        val isBle = PackConfig.getBoolean("is_need_ble_support", ThingSdk.getApplication().resources.getBoolean(R.bool.is_need_ble_support))
        return isBlemesh || isBle
    }

    /**
     * A linkmode of 0 counts as absent. For example, a non-empty category with linkmode 0 uploads
     * only {category=…}. An empty category with linkmode 0 yields an empty map, so nothing is
     * uploaded and trackMap keeps its previous value.
     */
    fun trackData(linkmode: Int) {
        targetActivatorCategory?.let {
            val map = HashMap<String, Any>()
            if (!TextUtils.isEmpty(it.category)) {
                map["category"] = it.category
            }

            if (linkmode != 0) {
                map["linkmode"] = linkmode
            }

            if (map.isNotEmpty()) {
                ThingDataTrackManager.uploadTrackData(map)
                L.d("autoTrackData", map.toString())
                trackMap = map
            }
        }
    }


    /**
     * 是否支持 AP/EZ 弹窗
     */
    fun isApEzDialogEnable(): Boolean {
        return PackConfig.getBoolean(
            "is_ap_ez_dialog_enable",
            ThingSdk.getApplication().resources.getBoolean(R.bool.is_ap_ez_dialog_enable)
        )
    }

    /**
     * 是否支持 iBeacon 设备
     */
    fun isSupportIBeaconDevice(): Boolean {
        return PackConfig.getBoolean(
            "is_support_ibeacon",
            ThingSdk.getApplication().resources.getBoolean(R.bool.is_support_ibeacon)
        )
    }
}
