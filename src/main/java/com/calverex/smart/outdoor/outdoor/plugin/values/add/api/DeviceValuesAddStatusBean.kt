/*
 * Status of value-added service for one device. hadPopup is the only var, so callers can record
 * that the popup was shown. The nullable fields default to an empty map or an empty string.
 */
package com.calverex.smart.outdoor.outdoor.plugin.values.add.api

data class DeviceValuesAddStatusBean(val abilityMap: MutableMap<String, AbilityInfo>? = mutableMapOf(),
                                     val commodityUrl: String? = "",
                                     val devId: String,
                                     var hadPopup: Boolean,  //是否弹窗
                                     val inService: Boolean,  //是否有权益
                                     val isPidHadVAS: Boolean,  // 单品是否具有增值服务
                                     val serviceProvider: String? = "",
                                     val uuid: String) {

    /**
     * Returns the non-null isPidHadVAS widened to Boolean?, so it never yields null.
     */
    fun getIsPidHadVAS(): Boolean? = isPidHadVAS
}
