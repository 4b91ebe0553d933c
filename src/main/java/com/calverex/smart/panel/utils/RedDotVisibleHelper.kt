/*
 * Holds a device id and a user id in process-wide fields and decides whether the red dot shows for
 * that device's product. It reads a preference JSON object that maps user ids to arrays of product
 * ids, and a listed pid turns the dot off. setDeviceId must run before the no-argument check.
 */
package com.calverex.smart.panel.utils

import com.alibaba.fastjson.JSONObject
import com.calverex.sdk.blelib.utils.StringUtils
import com.calverex.sdk.core.PluginManager
import com.calverex.smart.android.base.utils.PreferencesUtil
import com.calverex.smart.android.user.api.IBaseUser
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.panel.constants.PreferenceConstants
import com.calverex.smart.sdk.bean.DeviceBean
import kotlin.jvm.JvmStatic

object RedDotVisibleHelper {


    private var sUID = ""
    private var deviceId = ""

    fun getDeviceId(): String {
        return deviceId
    }

    fun setDeviceId(id: String) {
        deviceId = id
    }

    fun setSUID(suid: String) {
        sUID = suid
    }

    fun getSUID(): String {
        val userService = PluginManager.service(IBaseUser::class.java)
        // Returns the live uid only when it differs from the value given to setSUID; otherwise, or
        // with no user service, it returns an empty string.
        if (userService != null && sUID != userService.uid) {
            return userService.uid
        }
        return ""
    }

    fun getCurrentPidRedDotStatus(): Boolean {
        val curInfo = getDeviceInfo() ?: return false
        return getCurrentPidRedDotStatus(
            PreferenceConstants.redDotShow,
            this.getSUID(),
            curInfo.productId
        )
    }

    @JvmStatic
    fun getCurrentPidRedDotStatus(name: String, uid: String, pid: String): Boolean {
        val keyCache = PreferencesUtil.getString(name, "")

        if (StringUtils.isBlank(keyCache)) {
            return true
        }
        val userReddot = JSONObject.parseObject(keyCache)
        val pidAry = userReddot.getJSONArray(uid)
        // Example: cache {"u1":["p1"]} gives false for uid u1 and pid p1, and true for pid p2. A
        // blank cache always gives true.
        if (pidAry != null && pidAry.contains(pid)) {
            return false
        }
        return true
    }

    private fun getDeviceInfo(): DeviceBean? {
        return ThingHomeSdk.getDataInstance().getDeviceBean(deviceId)
    }


}
