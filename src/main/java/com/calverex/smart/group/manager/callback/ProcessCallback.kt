/*
 * Callback receiving device-adding progress as a process value and a size.
 */
package com.calverex.smart.group.manager.callback

/**
 *
 * @description: 设备添加的进度情况
 */
fun interface ProcessCallback {
    fun result(process: Int, size: Int)
}
