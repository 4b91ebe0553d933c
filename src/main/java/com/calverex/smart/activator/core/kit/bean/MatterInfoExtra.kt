/*
 * Serializable value holding a fixed Matter flag and a reassignable device type enum.
 */
package com.calverex.smart.activator.core.kit.bean

import com.calverex.smart.sdk.enums.MatterDeviceTypeEnum
import java.io.Serializable

data class MatterInfoExtra(
    val isThingMatter: Boolean,
    var deviceType: MatterDeviceTypeEnum
) : Serializable
