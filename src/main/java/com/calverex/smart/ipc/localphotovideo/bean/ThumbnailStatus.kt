/*
 * Lists the load states of an album entry's thumbnail.
 */
package com.calverex.smart.ipc.localphotovideo.bean

enum class ThumbnailStatus {
    LOADING, SUCCESS, FAILED
}
