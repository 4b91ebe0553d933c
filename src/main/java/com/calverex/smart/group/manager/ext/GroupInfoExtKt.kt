/*
 * Maps device detail beans to GroupInfo, taking identity fields from the nested deviceBean and
 * status fields from the detail itself.
 */
package com.calverex.smart.group.manager.ext

import com.calverex.group_usecase_api.bean.GroupDeviceDetailBean
import com.calverex.smart.group.manager.bean.GroupInfo

/**
 * @description:将GroupDeviceDetailBean转换为GroupInfo
 */
fun List<GroupDeviceDetailBean>?.toGroupInfo(): List<GroupInfo> {
    // A null receiver yields an empty list, and a missing deviceBean leaves devId, iconUrl,
    // devName and nodeId null.
    return this?.map {
        GroupInfo().apply {
            devId = it.deviceBean?.devId
            iconUrl = it.deviceBean?.iconUrl
            devName = it.deviceBean?.name
            isOnline = it.isOnline
            isChecked = it.isChecked
            productId = it.productId
            belongHomeName = it.belongHomeName
            belongRoomName = it.belongRoomName
            nodeId = it.deviceBean?.nodeId
        }
    }?.toList() ?: mutableListOf()
}
