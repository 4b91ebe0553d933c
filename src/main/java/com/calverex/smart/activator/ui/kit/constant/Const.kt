package com.calverex.smart.activator.ui.kit.constant

import com.calverex.smart.android.ble.api.ScanType

/**
 * The BLE advertisement kinds the pairing pages look for when the caller names none: single BLE devices,
 * Thing mesh and Bluetooth SIG mesh devices, and beacons.
 */
val blueScanDefaultTypeList: List<ScanType> = listOf(ScanType.SINGLE, ScanType.MESH, ScanType.SIG_MESH, ScanType.THING_BEACON)
