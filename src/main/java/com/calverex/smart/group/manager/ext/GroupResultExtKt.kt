/*
 * Converts Mesh and Zigbee failure data into GroupResult lists and normalizes each error code.
 * Zigbee results are flattened from separate add and delete lists, looking codes up in a shared
 * map.
 */
package com.calverex.smart.group.manager.ext

import com.calverex.group_usecase_api.bean.MeshGroupFailBean
import com.calverex.group_usecase_api.core.result.ZigbeeGroupResult
import com.calverex.smart.group.manager.bean.GroupResult

/**
 * @description: List实体的转换 GroupResult
 */
fun List<MeshGroupFailBean>?.toGroupResultList(): List<GroupResult> {
    // A null errorCode stays null, because the safe call skips the conversion.
    return this?.map {
        GroupResult(
            devId = it.devId,
            errorCode = it.errorCode?.toTransformStandardErrorCode()
        )
    }?.toList() ?: mutableListOf()
}

/**
 * 用于ZigbeeGroupResult
 */
fun ZigbeeGroupResult?.toGroupResultList(): List<GroupResult> {
    val list = mutableListOf<GroupResult>()
    if (this?.addFailList != null) {
        // Add failures come first, then delete failures; a device absent from errorCodes keeps a
        // null code.
        for (devId in this.addFailList) {
            val groupResult = GroupResult()
            groupResult.devId = devId
            groupResult.errorCode = errorCodes?.get(devId)?.toString()?.toTransformStandardErrorCode()
            list.add(groupResult)
        }
    }
    if (this?.delFailLst != null) {
        for (delFailLst in this.delFailLst) {
            val groupResult = GroupResult()
            groupResult.devId = delFailLst
            groupResult.errorCode =
                errorCodes?.get(delFailLst)?.toString()?.toTransformStandardErrorCode()
            list.add(groupResult)
        }
    }
    return list
}

/**
 * 将错误码的转换
 */
fun String?.toTransformStandardErrorCode(): String {
    // Seven listed codes map to "1" through "7"; any other string, or null, yields an empty
    // string.
    return when (this) {
        "13015" -> "1"
        "102" -> "2"
        "103" -> "3"
        "104" -> "4"
        "105" -> "5"
        "13017" -> "6"
        "11003" -> "7"
        else -> ""
    }
}
