package com.calverex.smart.outdoor.data.api.bean

import java.io.Serializable

/**
 *@Package：com.calverex.smart.outdoor.data.api.bean
 */
data class GeofenceInfoBean (var fenceRadius: Int = 50,
                          var fenceAppNotice: String = "",
                          var open: Boolean = false,
                          var lockDpCode: String = "",
                          var lockValue: String = "") : Serializable
