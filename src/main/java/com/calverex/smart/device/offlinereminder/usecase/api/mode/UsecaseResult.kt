/*
 * Models a usecase outcome as success with data, error with an exception, or a loading marker.
 */
package com.calverex.smart.device.offlinereminder.usecase.api.mode

// 1. 定义统一的响应模型
sealed class UsecaseResult<out T> {
    data class Success<out T>(val data: T) : UsecaseResult<T>()
    data class Error(val exception: Exception) : UsecaseResult<Nothing>()
    object Loading : UsecaseResult<Nothing>()
}
