/*
 * Three choices, each pairing an opening lifecycle event with its closing one.
 */
package com.calverex.smart.common.ktx

/**
 *用来获取监听范围
 */
enum class LifecycleRange {
    CREATE_DESTROY,
    START_STOP,
    RESUME_PAUSE
}
