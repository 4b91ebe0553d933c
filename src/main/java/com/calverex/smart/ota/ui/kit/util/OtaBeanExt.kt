package com.calverex.smart.ota.ui.kit.util

import android.content.Context
import com.calverex.smart.device.bean.ThingDevUpgradeStatusBean
import com.calverex.smart.device.ota.bean.UpgradeDevListBean
import com.calverex.smart.ota.ui.kit.R
import com.calverex.smart.ota.ui.kit.bean.DevOtaStatusUIBean
import com.calverex.smart.ota.ui.kit.bean.UpgradeDevUIBean

/**
 * A row of the upgrade list from the cloud's entry: versions of the firmware that has a new one
 * ("V1.0.0 → V1.1.0"), its description, and whether it can be upgraded now.
 */
fun UpgradeDevListBean.UpgradeDeviceBean.toBriefBean(context: Context): UpgradeDevUIBean {
    val firmwares = upgradeList ?: mutableListOf()
    val ready = firmwares.filter { it.upgradeStatus == 1 || it.upgradeStatus == 2 || it.upgradeStatus == 5 }
    val versions = ready.joinToString("\n") {
        context.getString(R.string.ota_version_change, it.typeDesc ?: "", it.currentVersion ?: "", it.version ?: "")
    }
    val desc = ready.mapNotNull { it.desc }.filter { it.isNotEmpty() }.joinToString("\n")
    val blocked = firmwares.firstOrNull { it.canUpgrade == false }
    return UpgradeDevUIBean(
        devId = devId,
        devName = name,
        devIcon = icon,
        otaVersionInfo = versions,
        upgradeDesc = desc,
        canUpgrade = blocked == null,
        otaStatus = if (ready.any { it.upgradeStatus == 2 }) 2 else 1,
        warningRemind = blocked?.remind
    )
}

fun ThingDevUpgradeStatusBean.toStatusUIBean(): DevOtaStatusUIBean =
    DevOtaStatusUIBean(status?.status ?: -1, devId, null, firmwareType, errorCode, errorMsg, statusText)
