package com.calverex.smart.outdoor.bean

/**
 *@Package：com.calverex.smart.outdoor.bean
 */
data class ThirdPartTask (
    /**
     * 任务标签，以便匹配指定任务
     */
    var taskTag: String,
    var tasks: String,
)
