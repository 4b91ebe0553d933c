/*
 * Interface for reporting a failed group operation; groupId defaults to 0 and failDevices to null.
 */
package com.calverex.smart.group.manager.callback

import com.calverex.smart.group.manager.bean.GroupResult

/**
 * @description: 失败回调
 */
interface FailureCallback {
    fun onError(
        errorCode: String?, errorMessage: String?, groupId: Long = 0L, failDevices: List<GroupResult>? = null
    )
}
