/*
 * Supplies default bodies for every IEnvSettingAdapter method, each forwarding to the environment
 * adapter fetched from MiniAppConfig.config at call time. Most methods log a WrapperLog debug line
 * and wrap the call in try/catch. On an exception from the adapter they print the stack trace and
 * return a fallback: null for most strings, false for the flags. getApplication and isDebugOpen
 * have no catch, and log writes no WrapperLog line before forwarding.
 */
package com.zenlanex.smart.gzlminiapp.smart_api.wrapper

import android.app.Application
import android.content.Context

import com.zenlanex.smart.gzlminiapp.smart_api.MiniAppConfig
import com.zenlanex.smart.gzlminiapp.smart_api.WrapperLog
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.IEnvSettingAdapter
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.LogType

interface EnvSettingWrapper : IEnvSettingAdapter {

    override fun getApplication(): Application? {
        WrapperLog.d("getApplication")
        return MiniAppConfig.config.getEnvSettingAdapter().getApplication()
    }
    /**
     * Exceptions while opening the help center are printed and swallowed, so the caller gets no
     * signal that nothing opened.
     */
    override fun openHelpCenter(context : Context?, miniAppId: String) {
        WrapperLog.d("openHelpCenter,miniAppId=$miniAppId")
        try {
            MiniAppConfig.config.getEnvSettingAdapter().openHelpCenter(context, miniAppId)
        }catch (e: Exception) {

            e.printStackTrace()
        }

    }

    override fun openPanelHelpCenter(context: Context?, deviceId: String, title: String?) {
                WrapperLog.d("openPanelHelpCenter,deviceId=$deviceId,title=$title")
        try {
            MiniAppConfig.config.getEnvSettingAdapter().openPanelHelpCenter(context,deviceId,title)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns null both when the adapter has no value and when it throws, so callers cannot tell
     * the two cases apart.
     */
    override fun getConfigCenterJson(configPath : String, configKey : String) : String? {
        WrapperLog.d("getConfigCenterJson,configPath=$configPath,configKey=$configKey")
        try {
            return MiniAppConfig.config.getEnvSettingAdapter().getConfigCenterJson(configPath, configKey)
        }catch (e: Exception) {
            e.printStackTrace()
            return null
        }

    }

    /**
     * Forwards without a WrapperLog.d call of its own, so a log request adds no extra debug line
     * about itself.
     */
    override fun log(type: LogType, tag: String?, msg: String?) {
        try {
            MiniAppConfig.config.getEnvSettingAdapter().log(type, tag, msg)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * On exception this returns an empty string, not the null that the other string getters here
     * return, so callers checking only for null will see a value.
     */
    override fun getLang(context: Context?): String?  {
        WrapperLog.d("getLang")
        try {
            return MiniAppConfig.config.getEnvSettingAdapter().getLang(context)
        }catch (e: Exception) {
            e.printStackTrace()
            return ""
        }
    }

    override fun getRegionCode(): String?  {
        WrapperLog.d("getRegionCode")
        try {
            return MiniAppConfig.config.getEnvSettingAdapter().getRegionCode()
        }catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    override fun getAppVersionName(context: Context?): String?  {
        WrapperLog.d("getAppVersionName")
        try {
            return MiniAppConfig.config.getEnvSettingAdapter().getAppVersionName(context)
        }catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    override fun getTimeZone(): String?  {
        WrapperLog.d("getTimeZone")
        try {
            return MiniAppConfig.config.getEnvSettingAdapter().getTimeZone()
        }catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * def is handed to the adapter unchanged; when the adapter throws, the result is null rather
     * than def.
     */
    override fun getCountryCode(context : Context?,def: String?): String? {
        WrapperLog.d("getCountryCode,def=$def")
        try {
            return MiniAppConfig.config.getEnvSettingAdapter().getCountryCode(context,def)
        }catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    override fun isAppDebug(): Boolean {
        WrapperLog.d("isAppDebug")
        try {
            return MiniAppConfig.config.getEnvSettingAdapter().isAppDebug()
        }catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    override fun isPad(): Boolean {
        WrapperLog.d("isPad")
        try {
            return MiniAppConfig.config.getEnvSettingAdapter().isPad()
        }catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    /**
     * No try/catch here: an exception from the adapter reaches the caller instead of becoming
     * false as in isAppDebug and isPad.
     */
    override fun isDebugOpen() : Boolean {
        WrapperLog.d("isDebugOpen")
        return MiniAppConfig.config.getEnvSettingAdapter().isDebugOpen()
    }
}
