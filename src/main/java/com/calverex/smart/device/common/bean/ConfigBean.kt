/*
 * Immutable config record; every field has a default, so ConfigBean() needs no arguments.
 */
package com.calverex.smart.device.common.bean

data class ConfigBean(val ipcSwitch: Boolean = false, val ipcThreshold: Int = 0,
                      val authGuideCategory: String = "", val authGuideUrl: String = "",
                      val deviceGroupGuideUrl: String = "", val panelCommonConfig: String = ""
)
