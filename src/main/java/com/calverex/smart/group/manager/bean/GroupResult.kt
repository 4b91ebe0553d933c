package com.calverex.smart.group.manager.bean

/**
 * @description:Mesh设备的执行结果
 */
data class GroupResult(
    var errorCode: String? = null,
    var devId: String? = null
)
