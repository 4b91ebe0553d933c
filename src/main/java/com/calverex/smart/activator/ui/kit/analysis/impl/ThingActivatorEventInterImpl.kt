/*
 * Reports pairing-flow analytics events by forwarding each interface call to the shared
 * ThingActivatorEventPointsUploadKit instance, each under its own fixed event code. The three
 * manual Bluetooth methods pass the caller's map through unchanged. Flow start builds its
 * parameter map itself from the entry type.
 */
package com.calverex.smart.activator.ui.kit.analysis.impl

import com.calverex.smart.activator.ui.kit.analysis.ThingActivatorEventPointsUploadKit
import com.calverex.smart.activator.ui.kit.analysis.inter.ThingActivatorEventInterface

internal class ThingActivatorEventInterImpl : ThingActivatorEventInterface {

    /**
     * The event codes are private, so callers can only send them through the methods below. Only
     * the entry-type parameter key is visible outside this class.
     */
    companion object {

        /**
         * 手动蓝牙配网开始事件
         */
        private const val MANUAL_BLUETOOTH_START_EVENT_CODE = "ble_manual_pairing_start"

        /**
         * 手动蓝牙配网成功事件
         */
        private const val MANUAL_BLUETOOTH_SUCCUSS_EVENT_CODE = "ble_manual_pairing_success"

        /**
         * 手动蓝牙配网失败事件
         */
        private const val MANUAL_BLUETOOTH_FAILURE_EVENT_CODE = "ble_manual_pairing_failed"

        /**
         * 配网流程入口
         */
        private const val ACTIVATOR_CONFIG_START = "thing_s1aUN0jWSrnL5TAReEh1Eylc5fWXdpw0"

        /**
         * 配网入口类型的参数 key
         */
        const val ACTIVATOR_ENTRY_TYPE_CODE = "activatorEntryType"

    }

    /**
     * The caller's map is handed to the upload kit as is, with no keys added here.
     */
    override fun manualBlueToothStartActive(map: Map<String, String>) {
        ThingActivatorEventPointsUploadKit.getInstance().eventUpload(MANUAL_BLUETOOTH_START_EVENT_CODE, map)
    }

    override fun manualBlueToothActiveSuccess(map: Map<String, String>) {
        ThingActivatorEventPointsUploadKit.getInstance().eventUpload(MANUAL_BLUETOOTH_SUCCUSS_EVENT_CODE, map)
    }

    override fun manualBlueToothActiveFailure(map: Map<String, String>) {
        ThingActivatorEventPointsUploadKit.getInstance().eventUpload(MANUAL_BLUETOOTH_FAILURE_EVENT_CODE, map)
    }

    /**
     * Each call builds a fresh one-entry map, so no parameters carry over between calls. For
     * example, entryType "scan" is sent as {activatorEntryType=scan}.
     */
    override fun activatorBusinessFlowStart(entryType: String) {
        ThingActivatorEventPointsUploadKit.getInstance()
            .eventUpload(ACTIVATOR_CONFIG_START, hashMapOf<String, Any>().apply { this[ACTIVATOR_ENTRY_TYPE_CODE] = entryType })
    }

    override fun activatorBusinessFlowFinish(map: Map<String, String>) {

    }

}
