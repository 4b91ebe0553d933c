/*
 * Resolves a device's audio category code from the SDK's cached device data, falling back to the
 * game audio code when nothing is found.
 */
package com.calverex.smart.outdoor.utils

import com.calverex.smart.home.sdk.ThingHomeSdk

object AudioCategoryCodeUtil {

    val GAME_AUDIO_CATEGORY_CODE = "ej_2b_1"

    val TWS_AUDIO_CATEGORY_CODE = "ej_2b_2"

    fun getAudioDeviceCategoryCode(devId: String?): String{
        val deviceBean = ThingHomeSdk.getDataInstance().getDeviceBean(devId)
        // A null id, an unknown device or a missing product bean each gives
        // GAME_AUDIO_CATEGORY_CODE.
        return deviceBean?.productBean?.categoryCode ?: GAME_AUDIO_CATEGORY_CODE
    }

}
