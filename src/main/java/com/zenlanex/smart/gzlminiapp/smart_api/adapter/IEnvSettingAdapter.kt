/*
 * Declares what the host supplies about its environment: the Application, help-center screens,
 * config-center lookups, logging, locale, region, version, time zone and device traits.
 * EnvSettingWrapper forwards to it and catches exceptions for most methods.
 */
package com.zenlanex.smart.gzlminiapp.smart_api.adapter

import android.app.Application
import android.content.Context

interface IEnvSettingAdapter {

    fun getApplication(): Application?

    fun openHelpCenter(context : Context?, miniAppId: String)

    fun openPanelHelpCenter(context: Context?, deviceId: String,title: String?)

    fun getConfigCenterJson(configPath : String, configKey : String) : String?

    fun log(type: LogType, tag: String?, msg: String?)

    fun getLang(context : Context?): String?

    fun getRegionCode(): String?

    fun getAppVersionName(context : Context?): String?

    fun getTimeZone(): String?

    fun getCountryCode(context : Context?,def: String?): String?

    fun isAppDebug(): Boolean

    fun isPad(): Boolean

    fun isDebugOpen(): Boolean
}
