package com.calverex.smart.ota.ui.kit.bean

/**
 * How a device takes its firmware: over Wi-Fi (through the cloud), as a single BLE device, through a
 * BLE mesh, as a beacon through its gateway, or through a Galaxy Link election.
 */
sealed class OtaMethod

object WifiMethod : OtaMethod()

object SingleBleMethod : OtaMethod()

object MeshMethod : OtaMethod()

object BeaconMethod : OtaMethod()

object GalaxyLinkMethod : OtaMethod()
