/*
 * Declares the time, duration text and type that media entries share.
 */
package com.calverex.smart.ipc.localphotovideo.bean

interface MediaContentBean {
    var createTime: Long
    var duration: String?
    var type: Int
}
