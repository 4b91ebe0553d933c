package com.calverex.smart.activator.device.discover.inter

/**
 * Told each time a scan of the discover manager finds a device (so the caller may offer the discover sheet).
 */
fun interface IResponse {
    fun onResponse()
}
