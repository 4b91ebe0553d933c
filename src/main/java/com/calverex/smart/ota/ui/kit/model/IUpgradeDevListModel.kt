/*
 * Abstracts the data side of the multi-device upgrade list. It covers fetching devices to upgrade,
 * single or batch OTA, continuing, per-device status and click checkers, and releasing clients or
 * the whole model.
 */
package com.calverex.smart.ota.ui.kit.model

import com.calverex.smart.ota.ui.kit.bean.DevOtaStatusUIBean
import com.calverex.smart.ota.ui.kit.bean.IUpgradeChecker

interface IUpgradeDevListModel {
    fun destroy()
    fun fetchDevListTobeUpgraded()
    fun startOta(devId: String)
    fun batchOta(devList: List<String>)
    fun removeLatestVersionFirmware(statusBean: DevOtaStatusUIBean)
    fun destroyOtaClient(devId: String)
    fun continueUpdate(devId: String, continueOta: Boolean)
    fun getUpgradeClickChecker(devId: String): IUpgradeChecker?
    fun getCurrentDevStatus(devId: String): Int
}
