/*
 * Abstracts the per-device upgrade operations: fetching firmware, starting, continuing or
 * cancelling an upgrade, progress queries, the auto-upgrade switch, recording a finished local
 * upgrade, and teardown through destroy.
 */
package com.calverex.smart.ota.ui.kit.model

import com.calverex.smart.ota.ui.kit.bean.OtaMethod

interface IOtaModel {
    val otaMethod: OtaMethod
    fun startUpgrade()
    fun setLocalDirectDevOtaFinish(version: String, channel: Int)
    fun fetchFirmwareInfo()
    fun continueUpgrade(isContinue: Boolean)
    fun cancelWaitingToWakeUp(procType: Int)
    fun queryUpgradingProgress(type: Int)
    fun getAutoUpgradeState()
    fun switchAutoUpgradeState(isOpen: Boolean)

    /**
     * ota取消
     * @param canType upgrade type
     */
    fun cancelUpgrade(canType: Int)

    fun destroy()
}
