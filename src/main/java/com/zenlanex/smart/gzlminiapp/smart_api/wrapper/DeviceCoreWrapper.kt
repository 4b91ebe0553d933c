/*
 * Supplies default bodies for every IDeviceCoreAdapter method, so a class implementing this
 * interface gets a pass-through layer without writing any code. Each method writes a debug line
 * through WrapperLog with its ids. It then fetches the device adapter from MiniAppConfig.config at
 * call time, forwards the same arguments and returns the result unchanged. No method catches
 * exceptions, so any exception from the configured adapter reaches the caller.
 */
package com.zenlanex.smart.gzlminiapp.smart_api.wrapper

import android.app.Activity
import android.os.Bundle

import com.zenlanex.smart.gzlminiapp.smart_api.MiniAppConfig
import com.zenlanex.smart.gzlminiapp.smart_api.WrapperLog
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.IDeviceCoreAdapter

interface DeviceCoreWrapper : IDeviceCoreAdapter {

    override fun hasDeviceBean(devId: String?): Boolean {
        WrapperLog.d("hasDeviceBean,devId=$devId")
        return MiniAppConfig.config.getDeviceCoreAdapter().hasDeviceBean(devId)
    }

    override fun hasGroupBean(groupId: Long?): Boolean {
        WrapperLog.d("hasGroupBean,groupId=$groupId")
        return MiniAppConfig.config.getDeviceCoreAdapter().hasGroupBean(groupId)
    }

    /**
     * deviceId and groupId keep the null defaults declared in IDeviceCoreAdapter, because an
     * override inherits them. Both are passed on as given, even when both are null or both are
     * set.
     */
    override fun hasPanelBean(deviceId: String?, groupId: Long?): Boolean {
        WrapperLog.d("hasPanelBean,deviceId=$deviceId,groupId=$groupId")
        return MiniAppConfig.config.getDeviceCoreAdapter().hasPanelBean(deviceId, groupId)
    }

    override fun isVirtualExperience(deviceId: String?): Boolean {
        WrapperLog.d("hasPanelBean,deviceId=$deviceId")
        return MiniAppConfig.config.getDeviceCoreAdapter().isVirtualExperience(deviceId)
    }

    override fun getPanelI18nTime(deviceId: String?, groupId: Long?): Long {
        WrapperLog.d("getPanelI18nTime,deviceId=$deviceId,groupId=$groupId")
        return MiniAppConfig.config.getDeviceCoreAdapter().getPanelI18nTime(deviceId, groupId)
    }

    override fun getPanelName(deviceId: String?, groupId: Long?): String? {
        WrapperLog.d("getPanelName,deviceId=$deviceId,groupId=$groupId")
        return MiniAppConfig.config.getDeviceCoreAdapter().getPanelName(deviceId, groupId)
    }

    override fun getPanelProductId(deviceId: String?, groupId: Long?): String? {
        WrapperLog.d("getPanelProductId,deviceId=$deviceId,groupId=$groupId")
        return MiniAppConfig.config.getDeviceCoreAdapter().getPanelProductId(deviceId, groupId)
    }

    override fun getPanelUIString(deviceId: String?, groupId: Long?): String? {
        WrapperLog.d("getPanelUIString,deviceId=$deviceId,groupId=$groupId")
        return MiniAppConfig.config.getDeviceCoreAdapter().getPanelUIString(deviceId, groupId)
    }

    /**
     * The four panelInit overloads differ only in whether the id is String? or Long? and in the
     * optional miniAppId. A call passing a bare null as the id cannot pick an overload and must
     * give the null a type, such as null as String?.
     */
    override fun panelInit(activity: Activity?, deviceId: String?, bundle: Bundle?) {
        WrapperLog.d("panelInit,deviceId=$deviceId")
        MiniAppConfig.config.getDeviceCoreAdapter().panelInit(activity, deviceId, bundle)
    }

    override fun panelInit(activity: Activity?, groupId: Long?, bundle: Bundle?) {
        WrapperLog.d("panelInit,groupId=$groupId")
        MiniAppConfig.config.getDeviceCoreAdapter().panelInit(activity, groupId, bundle)
    }

    /**
     * This overload logs and forwards miniAppId too; the three-argument forms above pass no
     * miniAppId at all, not even a null.
     */
    override fun panelInit(activity: Activity?, deviceId: String?, bundle: Bundle?, miniAppId: String?) {
        WrapperLog.d("panelInit,deviceId=$deviceId,miniAppId=$miniAppId")
        MiniAppConfig.config.getDeviceCoreAdapter().panelInit(activity, deviceId, bundle, miniAppId)
    }

    override fun panelInit(activity: Activity?, groupId: Long?, bundle: Bundle?, miniAppId: String?) {
        WrapperLog.d("panelInit,groupId=$groupId,miniAppId=$miniAppId")
        MiniAppConfig.config.getDeviceCoreAdapter().panelInit(activity, groupId, bundle, miniAppId)
    }

    /**
     * Same shape as the four-argument device panelInit but forwarded to panelInitGoMiniApp; any
     * difference in behaviour lies in the adapter.
     */
    override fun panelInitGoMiniApp(activity: Activity?, deviceId: String?, bundle: Bundle?, miniAppId: String?) {
        WrapperLog.d("panelInitGoMiniApp,deviceId=$deviceId,miniAppId=$miniAppId")
        MiniAppConfig.config.getDeviceCoreAdapter().panelInitGoMiniApp(activity, deviceId, bundle, miniAppId);
    }

    override fun panelInitByPanelUiBean(
        activity: Activity?,
        deviceId: String?,
        bundle: Bundle?,
        miniAppId: String?
    ) {
        WrapperLog.d("panelInitByPanelUiBean,deviceId=$deviceId,miniAppId=$miniAppId")
        MiniAppConfig.config.getDeviceCoreAdapter().panelInitByPanelUiBean(activity, deviceId, bundle, miniAppId);
    }
}
