package com.calverex.smart.group.manager.bean

/**
 * @description: 群组的创建参数实体
 */
data class GroupParams(
    val devId: String,
    val groupId: Long,
    val localId: String,
    val vendorIds: String,
    val categoryCode: String,
    val type: String,
    val codes: List<String>,
    val pccs: List<String>,
)
