/*
 * Implements IOtaModel for one device by delegating each operation to the OTA logic plugin that
 * the shared use case supplies for devId. Outcomes are reported through BaseModel's resultSuccess
 * and resultError, keyed by the WHAT_ codes in the companion. The plugin's status events reach
 * onStatusChanged through a proxy callback wrapping this model and are reported as
 * WHAT_OTA_STATUS_CHANGED. When no use case or plugin exists, every plugin call is skipped and
 * nothing is reported. startUpgrade always fetches the firmware list again and starts the upgrade
 * with that fresh list.
 */
package com.calverex.smart.ota.ui.kit.model

import android.content.Context
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.common.utils.SafeHandler
import com.calverex.smart.android.device.bean.UpgradeInfoBean
import com.calverex.smart.android.mvp.bean.Result
import com.calverex.smart.android.mvp.model.BaseModel
import com.calverex.smart.device.bean.ThingDevUpgradeStatusBean
import com.calverex.smart.ota.ui.kit.bean.OtaMethod
import com.calverex.smart.ota.ui.kit.stat.OtaDataStatistProxyCallback
import com.calverex.smart.ota.ui.kit.util.DeviceUtils
import com.calverex.smart.panel.ota.OtaUseCaseManager
import com.calverex.smart.panel.ota.api.IOtaLogicPlugin
import com.calverex.smart.panel.ota.api.IOtaUseCase
import com.calverex.smart.panel.ota.listener.IOtaStatusListener
import com.calverex.smart.sdk.api.IResultCallback
import com.calverex.smart.sdk.api.IThingDataCallback
import com.calverex.smart.uispecs.component.ProgressUtils

class OtaUpgradeModel(
    private val devId: String,
    context: Context,
    handler: SafeHandler? = null
) : BaseModel(
    context,
    handler
), IOtaModel, IOtaStatusListener {
    /**
     * Computed on the first read of otaMethod and cached from then on.
     */
    private val mOtaMethod by lazy { DeviceUtils.obtainOtaMethod(devId) }
    /**
     * The use case and plugin are fetched once at construction. A null use case leaves the plugin
     * null, which turns every plugin call below into a no-op.
     */
    private var mOtaUseCase: IOtaUseCase? = OtaUseCaseManager.getInstance().getOtaUseCase()
    private var mOtaPlugin: IOtaLogicPlugin? = mOtaUseCase?.obtainOtaLogicPlugin(devId)

    init {
        // Registers a wrapper around this model as the plugin's status listener, so status changes
        // can start arriving right after construction.
        mOtaPlugin?.setOtaStatusListener(OtaDataStatistProxyCallback(this))
    }

    override fun onDestroy() {
    }

    override fun cancelUpgrade(canType: Int) {

    }

    override fun onStatusChanged(
        otaStatus: Int,
        otaType: Int,
        devId: String?,
        devIfoList: Any?
    ) {
        // Only the device info list is passed on. otaStatus, otaType and devId are dropped at this
        // point.
        resultSuccess(WHAT_OTA_STATUS_CHANGED, devIfoList)
    }

    override fun fetchFirmwareInfo() {
        mOtaPlugin?.getFirmwareList(object : IThingDataCallback<List<UpgradeInfoBean>> {
            override fun onSuccess(result: List<UpgradeInfoBean>) {
                resultSuccess(WHAT_FETCH_FIRMWARE_SUCCESS, result)
            }

            override fun onError(errorCode: String, errorMessage: String) {
                resultError(WHAT_FETCH_FIRMWARE_FAIL, errorCode, errorMessage)
            }

        })
    }

    override fun startUpgrade() {
        // Returning early here keeps the loading view from being shown when there is no plugin,
        // because then no callback would ever hide it.
        if (mOtaPlugin == null) return
        // The loading view is shown before the fetch and hidden in both callbacks, so it is
        // cleared whether the fetch succeeds or fails.
        ProgressUtils.showLoadViewInPage(mContext)
        mOtaPlugin?.getFirmwareList(object : IThingDataCallback<List<UpgradeInfoBean>> {
            override fun onSuccess(result: List<UpgradeInfoBean>) {
                // The fetched list is reported before the upgrade starts, so receivers see the
                // same firmware info the upgrade uses.
                resultSuccess(WHAT_FETCH_FIRMWARE_SUCCESS, result)
                mOtaPlugin?.startUpgrade(result)
                ProgressUtils.hideLoadingViewInPage()
            }

            override fun onError(errorCode: String, errorMessage: String) {
                resultError(WHAT_FETCH_FIRMWARE_FAIL, errorCode, errorMessage)
                ProgressUtils.hideLoadingViewInPage()
            }

        })
    }

    override fun continueUpgrade(isContinue: Boolean) {
        mOtaPlugin?.continueUpgrade(isContinue)
    }

    override fun cancelWaitingToWakeUp(procType: Int) {
        mOtaPlugin?.cancelWaking(procType, object : IResultCallback {
            override fun onError(code: String?, error: String?) {
                resultError(WHAT_CANCEL_WAKEUP_FAIL, code, error)
            }

            override fun onSuccess() {
                resultSuccess(WHAT_CANCEL_WAKEUP_SUCCESS, null)
            }

        })
    }

    override fun queryUpgradingProgress(type: Int) {
        mOtaPlugin?.getOtaProgress(object : IThingDataCallback<ThingDevUpgradeStatusBean> {
            override fun onSuccess(result: ThingDevUpgradeStatusBean) {
                resultSuccess(WHAT_QUERY_PROGRESS_SUCCESS, result as Any)
            }

            override fun onError(errorCode: String, errorMessage: String) {
                resultError(WHAT_QUERY_PROGRESS_FAIL, errorCode, errorMessage)
            }

        })
    }

    override fun getAutoUpgradeState() {
        mOtaPlugin?.getAutoUpgradeStatus(object : IThingDataCallback<Boolean> {
            override fun onSuccess(result: Boolean) {
                resultSuccess(WHAT_GET_AUTO_SWITCH_SUCCESS, result)
            }

            override fun onError(errorCode: String, errorMessage: String) {
                resultError(WHAT_GET_AUTO_SWITCH_FAIL, errorCode, errorMessage)
            }

        })
    }

    override fun switchAutoUpgradeState(isOpen: Boolean) {
        mOtaPlugin?.switchAutoUpgradeStatus(isOpen, object : IResultCallback {
            override fun onError(code: String?, error: String?) {
                // The message is built by hand rather than through resultError so the Result can
                // carry a payload. obj holds the opposite of the requested state, so the receiver
                // can restore the switch. For example, a failed attempt to open (isOpen = true)
                // sends obj = false.
                val msg = mHandler.obtainMessage(WHAT_SET_AUTO_SWITCH_FAIL)
                msg.obj = Result<Any>(code, error).apply {
                    obj = !isOpen
                }
                mHandler.sendMessage(msg)
            }

            override fun onSuccess() {
                resultSuccess(WHAT_SET_AUTO_SWITCH_SUCCESS, null)
            }

        })
    }

    override val otaMethod: OtaMethod
        get() = mOtaMethod

    /**
     * Acts only when the local cache holds firmware info for devId. Otherwise nothing is written
     * and nothing is logged.
     */
    override fun setLocalDirectDevOtaFinish(version: String, channel: Int) {
        val devFirmwareInfo = mOtaUseCase?.localDevFirmwareCache?.getFirmwareInfo(devId)
        if (devFirmwareInfo != null) {
            // The status is reset to 0 and the entry is written back before the new version and
            // channel are saved.
            devFirmwareInfo.upgradeStatus = 0
            mOtaUseCase?.localDevFirmwareCache?.setFirmwareInfo(devId, devFirmwareInfo)
            mOtaUseCase?.localDevFirmwareCache?.saveCurrentVersion(devId, version, channel)
            L.i(TAG, "Sync local dev ota upgrade status succeed.")
        }
    }

    override fun destroy() {
        // Teardown goes to the use case obtained at construction. mOtaPlugin itself is not touched
        // here.
        mOtaUseCase?.onDestroy()
    }

    /**
     * Each WHAT_ code must stay unique, because the receiver tells results apart by code alone.
     * Success and failure codes come in adjacent pairs from 16 to 25, and 9 is used for status
     * events.
     */
    companion object {
        const val TAG = "firmware_ota_OtaUpgradeModel"
        const val WHAT_OTA_STATUS_CHANGED = 9
        const val WHAT_FETCH_FIRMWARE_SUCCESS = 16
        const val WHAT_FETCH_FIRMWARE_FAIL = 17
        const val WHAT_QUERY_PROGRESS_SUCCESS = 18
        const val WHAT_QUERY_PROGRESS_FAIL = 19
        const val WHAT_GET_AUTO_SWITCH_SUCCESS = 20
        const val WHAT_GET_AUTO_SWITCH_FAIL = 21
        const val WHAT_SET_AUTO_SWITCH_SUCCESS = 22
        const val WHAT_SET_AUTO_SWITCH_FAIL = 23
        const val WHAT_CANCEL_WAKEUP_SUCCESS = 24
        const val WHAT_CANCEL_WAKEUP_FAIL = 25
    }

}
