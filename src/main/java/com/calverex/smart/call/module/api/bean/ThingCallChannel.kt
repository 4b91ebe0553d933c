/*
 * Media channel choices and their numeric codes: AUDIO 0, VIDEO 1, ALL 2.
 */
package com.calverex.smart.call.module.api.bean

enum class ThingCallChannel(
    val value: Int
) {
    AUDIO(0), VIDEO(1), ALL(2)
}
