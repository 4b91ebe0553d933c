/*
 * Gives default bodies to the IThemeAdapter methods below. Each logs its own name through
 * WrapperLog.d, then forwards to MiniAppConfig.config.themeAdapter and returns that result
 * unchanged. An implementer therefore gets theme behavior without overriding anything. Being an
 * interface, it keeps no state: the delegate is looked up again on every call, so nothing is
 * cached between calls.
 */
package com.zenlanex.smart.gzlminiapp.smart_api.wrapper

import com.zenlanex.smart.gzlminiapp.smart_api.MiniAppConfig
import com.zenlanex.smart.gzlminiapp.smart_api.WrapperLog
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.IThemeAdapter
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.OnThemeChangeListener

/**
 *  usage: 主题适配器同步实现
 */
interface ThemeWrapper: IThemeAdapter {



    /**
     * 获取主题配置
     *
     * @return 主题配置对象
     */
    override fun getThemeConfigMap(): Map<String, Any>?  {
        // The log is written before the delegate call, so the entry appears even if the delegate
        // throws.
        WrapperLog.d("getThemeConfigMap")
        return MiniAppConfig.config.themeAdapter.getThemeConfigMap()
    }

    override fun isDarkColor(color: Int): Boolean {
        // The color is logged as its raw Int, for example -16777216 for opaque black.
        WrapperLog.d("isDarkColor,color=$color")
       return MiniAppConfig.config.themeAdapter.isDarkColor(color)
    }

    override fun isAppCurrentDark(): Boolean {
        WrapperLog.d("isAppCurrentDark")
       return MiniAppConfig.config.themeAdapter.isAppCurrentDark()
    }

    override fun get_B1_Color(): Int {
        WrapperLog.d("get_B1_Color")
        return MiniAppConfig.config.themeAdapter.get_B1_Color()
    }

    override fun get_B4_Color(): Int {
        WrapperLog.d("get_B4_Color")
        return MiniAppConfig.config.themeAdapter.get_B4_Color()
    }

    override fun get_B1_N1_Color(): Int {
        WrapperLog.d("get_B1_N1_Color")
        return MiniAppConfig.config.themeAdapter.get_B1_N1_Color()
    }

    override fun get_B4_N1_Color(): Int {
        WrapperLog.d("get_B4_N1_Color")
        return MiniAppConfig.config.themeAdapter.get_B4_N1_Color()
    }

    override fun get_B1_N3_Color(): Int {
        WrapperLog.d("get_B1_N3_Color")
        return MiniAppConfig.config.themeAdapter.get_B1_N3_Color()
    }

    override fun get_B1_N7_Color(): Int {
        WrapperLog.d("get_B1_N7_Color")
        return MiniAppConfig.config.themeAdapter.get_B1_N7_Color()
    }

    override fun get_B4_N7_Color(): Int {
        WrapperLog.d("get_B4_N7_Color")
        return MiniAppConfig.config.themeAdapter.get_B4_N7_Color()
    }

    override fun addOnThemeChangeListener(
        listener: OnThemeChangeListener
    ) {
        WrapperLog.d("addOnThemeChangeListener")
        // The listener is held, if at all, by the delegate, since this interface has no fields.
        return MiniAppConfig.config.themeAdapter.addOnThemeChangeListener(listener)
    }

}
