/*
 * Receives the group ID on success, plus the individual failed devices.
 */
package com.calverex.smart.group.manager.callback

import com.calverex.smart.group.manager.bean.GroupResult

/**
 * @description: 成功回调
 */
fun interface SuccessCallback {
    fun result(groupId: Long, failDevices: List<GroupResult>)
}
