/*
 * Declares a stop operation that takes a single uuid string argument.
 */
package com.calverex.smart.activator.core.kit.active.resumeactive

interface IDeviceActiveStopExt {
    fun stop(uuid:String)
}
