package com.calverex.smart.ota.ui.kit.util

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.format.Formatter
import com.calverex.smart.android.device.bean.UpgradeInfoBean
import com.calverex.smart.ota.ui.kit.R

/**
 * Reads a device's firmware list for the upgrade pages. Firmware status codes: 0 latest, 1 new version
 * offered, 2 upgrading, 5 waiting for a sleeping device to wake. Page status codes add 100 (starting),
 * 102 (transferring to a directly linked device) and 11 (election).
 */
object OtaDataWrapper {
    /** Firmware type of a Bluetooth module. */
    private const val TYPE_BLE_MODULE = 1

    @JvmStatic
    fun isUpgrading(status: Int): Boolean = status == 2 || status == 5 || status == 100 || status == 102

    /** The device stays usable while every firmware of the list upgrades. */
    @JvmStatic
    fun isControllable(list: List<UpgradeInfoBean>): Boolean = list.isNotEmpty() && list.all { it.controlType == 1 }

    /** A firmware has a new version and none of the list is blocked. */
    @JvmStatic
    fun checkIfCanUpgrade(list: List<UpgradeInfoBean>): Boolean =
        list.any { it.upgradeStatus == 1 } && list.none { it.canUpgrade == false }

    /** Why the list can't be upgraded now: the first blocked firmware's reason, or "". */
    @JvmStatic
    fun getCantUpgradeReason(list: List<UpgradeInfoBean>): String =
        list.firstOrNull { it.canUpgrade == false && !it.remind.isNullOrEmpty() }?.remind ?: ""

    /** A firmware waits for its sleeping (low-power) device to wake. */
    @JvmStatic
    fun isLowPowerDevType(list: List<UpgradeInfoBean>): Boolean = list.any { it.upgradeStatus == 5 }

    @JvmStatic
    fun getFirstTargetStatusFirmware(status: Int, list: List<UpgradeInfoBean>): UpgradeInfoBean? =
        list.firstOrNull { it.upgradeStatus == status }

    @JvmStatic
    fun getTargetStatusFirmwares(list: List<UpgradeInfoBean>, vararg statuses: Int): List<UpgradeInfoBean> =
        list.filter { it.upgradeStatus in statuses }

    /** A firmware is offered, upgrading or waiting: the device is not on its latest version. */
    @JvmStatic
    fun hasNewVersion(list: List<UpgradeInfoBean>?): Boolean =
        list != null && getTargetStatusFirmwares(list, 1, 2, 5).isNotEmpty()

    @JvmStatic
    fun extractFirmwareByType(list: List<UpgradeInfoBean>, type: Int): UpgradeInfoBean? = list.firstOrNull { it.type == type }

    @JvmStatic
    fun getFirstReadyFirmware(list: List<UpgradeInfoBean>): UpgradeInfoBean? = list.firstOrNull { it.upgradeStatus == 1 }

    @JvmStatic
    fun isBleSupportedFirmware(type: Int): Boolean = type == TYPE_BLE_MODULE

    /** The failure text: the device's own message, else the code's text. */
    @JvmStatic
    fun getErrorTipByCode(context: Context, devId: String, code: String?, msg: String?): String =
        if (!TextUtils.isEmpty(msg)) msg!! else context.getString(R.string.ota_upgrade_failed_code, code ?: "")

    /** "Size: 1.2 MB" of the offered firmware packages; "" when their size is not known. */
    @JvmStatic
    fun getReadyFirmwarePackagesTotalSize(list: List<UpgradeInfoBean>): String {
        val bytes = list.filter { it.upgradeStatus == 1 }.sumOf { it.fileSize?.toLongOrNull() ?: 0L }
        return if (bytes <= 0) "" else OtaContext.format(R.string.ota_package_size, bytes)
    }

    /**
     * The bottom tip of an upgrading firmware: its name and version in the first line (the second of
     * the pair, shown bold) and its release notes after it.
     */
    @JvmStatic
    fun getFirmwareTipSpanStringPair(context: Context, count: Int, firmware: UpgradeInfoBean): Pair<String, String> {
        val head = context.getString(R.string.ota_firmware_version_line, firmware.typeDesc ?: "", firmware.version ?: "")
        val notes = firmware.desc
        return Pair(if (notes.isNullOrEmpty()) head else "$head\n$notes", head)
    }

    /** The release notes of each firmware with a new version, one block each. */
    @JvmStatic
    fun getFirmwaresUpgradeSpanStringBuilder(context: Context, count: Int, list: List<UpgradeInfoBean>): SpannableStringBuilder {
        val builder = SpannableStringBuilder()
        for (firmware in getTargetStatusFirmwares(list, 1, 2, 5)) {
            if (builder.isNotEmpty()) builder.append("\n\n")
            builder.append(getFirmwareTipSpanStringPair(context, count, firmware).first)
        }
        return builder
    }

    /** "Wi-Fi module: V1.0.0", one line per firmware. */
    @JvmStatic
    fun getLatestVersionTips(list: List<UpgradeInfoBean>): String =
        list.joinToString("\n") { "${it.typeDesc ?: ""}: V${it.currentVersion ?: it.version ?: ""}" }

    /** The application's context for texts that have none handed in. */
    private object OtaContext {
        fun format(resId: Int, bytes: Long): String {
            val app = com.calverex.smart.api.MicroContext.getApplication()
            return app.getString(resId, Formatter.formatShortFileSize(app, bytes))
        }
    }
}
