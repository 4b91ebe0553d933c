/*
 * Declares the device and panel operations that the mini-app layer expects a host to supply, keyed
 * by a nullable device id or a nullable group id. DeviceCoreWrapper implements it by forwarding
 * each call to the adapter held in MiniAppConfig.config.
 */
package com.zenlanex.smart.gzlminiapp.smart_api.adapter

import android.app.Activity
import android.os.Bundle

interface IDeviceCoreAdapter {

    fun hasDeviceBean(devId: String?): Boolean

    fun hasGroupBean(groupId: Long?): Boolean

    /**
     * Both ids default to null, so a caller passes whichever one it has.
     */
    fun hasPanelBean(deviceId: String? = null, groupId: Long? = null): Boolean

    fun isVirtualExperience(deviceId: String?): Boolean

    fun getPanelI18nTime(deviceId: String? = null, groupId: Long? = null): Long

    fun getPanelName(deviceId: String? = null, groupId: Long? = null): String?

    fun getPanelProductId(deviceId: String? = null, groupId: Long? = null): String?

    fun getPanelUIString(deviceId: String? = null, groupId: Long? = null): String?

    fun panelInit(activity: Activity?, deviceId: String?, bundle: Bundle?)

    fun panelInit(activity: Activity?, groupId: Long?, bundle: Bundle?)

    fun panelInit(activity: Activity?, deviceId: String?, bundle: Bundle?, miniAppId: String?)

    fun panelInit(activity: Activity?, groupId: Long?, bundle: Bundle?, miniAppId: String?)

    fun panelInitGoMiniApp(activity: Activity?, deviceId: String?, bundle: Bundle?, miniAppId: String?)

    fun panelInitByPanelUiBean(activity: Activity?, deviceId: String?, bundle: Bundle?, miniAppId: String?)
}
