/*
 * Mutable request parameters with a size of 10 and a timeout of 5000 by default.
 */
package com.calverex.smart.activator.core.kit.bean

data class WifiInfoRequestBean(
    var size: Int = 10,
    var timeout: Long = 5000L,
    var uuid: String = ""
)
