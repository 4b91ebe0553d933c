package com.calverex.smart.group.manager.callback

import com.calverex.smart.group.manager.bean.GroupInfo

/**
 * @description: 查询群组设备的结果
 */
fun interface QueryDeviceCallback {
    /**
     * 设备列表的返回值
     */
    fun result(list: List<GroupInfo>)
}
