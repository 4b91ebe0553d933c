package com.calverex.smart.ota.ui.kit.bean

import android.content.Context
import com.calverex.smart.android.device.bean.UpgradeInfoBean
import com.calverex.smart.ota.ui.kit.R
import com.calverex.smart.ota.ui.kit.util.DeviceUtils
import com.calverex.smart.ota.ui.kit.util.OtaDialogUtils

/**
 * The upgrade starts only for a known device that is online and has a firmware it can take now;
 * otherwise the reason is shown and nothing is sent.
 */
class MyUpgradeClickChecker(
    private val context: Context,
    private val devId: String,
    private val firmwares: List<UpgradeInfoBean>
) : IUpgradeChecker {

    override fun check(upgrade: () -> Unit) {
        val device = DeviceUtils.getDeviceBean(devId)
        val tip = when {
            device == null || device.isOnline != true -> context.getString(R.string.ota_device_offline_tip)
            firmwares.none { it.upgradeStatus == 1 && it.canUpgrade != false } ->
                firmwares.firstOrNull { !it.remind.isNullOrEmpty() }?.remind
                    ?: context.getString(R.string.update_no_new_version)
            else -> null
        }
        if (tip == null) {
            upgrade()
        } else {
            OtaDialogUtils.showTipDialog(context, tip, context.getString(R.string.ota_I_know))
        }
    }
}
