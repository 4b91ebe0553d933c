package com.calverex.smart.ota.ui.kit.bean

/**
 * An upgrade status report of one device for the list page: the status code (see IOtaStatusListener,
 * and 101 when all its firmware is done), the firmware type and the error, if any.
 */
class DevOtaStatusUIBean(
    var status: Int,
    val devId: String,
    var devName: String?,
    val firmwareType: Int,
    var errorCode: String?,
    val errorMsg: String?,
    val cloudStatusText: String? = null
)
