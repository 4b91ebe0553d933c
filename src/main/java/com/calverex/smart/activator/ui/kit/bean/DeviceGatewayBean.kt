package com.calverex.smart.activator.ui.kit.bean

/**
 * A gateway of the home that new sub-devices can join: its id, name and whether it is online.
 */
class DeviceGatewayBean {
    var devId: String = ""
    var devName: String? = null
    var isOnline: Boolean = false

    override fun toString(): String = "DeviceGatewayBean(devId=$devId, devName=$devName, isOnline=$isOnline)"
}
