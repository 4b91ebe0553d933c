package com.calverex.smart.ota.ui.kit.bean

/**
 * One row of the upgrade list: a device, its versions and where its upgrade stands
 * (otaStatus 1 ready, 2 upgrading, 4 failed with warningRemind).
 */
data class UpgradeDevUIBean(
    val devId: String,
    val devName: String?,
    val devIcon: String?,
    val otaVersionInfo: String,
    val upgradeDesc: String,
    var canUpgrade: Boolean = true,
    var otaStatus: Int = 1,
    var warningRemind: String? = null,
    var firmwareType: Int = -1
)
