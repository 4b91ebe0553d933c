/*
 * Drives the firmware upgrade screen for one device by asking the model for the firmware list,
 * upgrade progress and auto-upgrade switch, then turning each reply into view calls. Every reply
 * comes back as a Handler message and is routed by its what code in handleMessage.
 * handleFirmwareResult rebuilds the shared state: the firmware list, its untouched copy, and the
 * current status, type and progress. Status and progress messages update that state, and the
 * back-press, cancel and start paths read it. When a run completes, a delayed WHAT_OTA_FINISH
 * message is posted back to this presenter, and the isFinish flag lets only the first one close
 * the page.
 */
package com.calverex.smart.ota.ui.kit.presenter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Message
import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.calverex.sdk.device.enums.UpgradeModeEnum
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.device.bean.UpgradeInfoBean
import com.calverex.smart.android.mvp.bean.Result
import com.calverex.smart.android.mvp.presenter.BasePresenter
import com.calverex.smart.api.PushCenterService
import com.calverex.smart.api.bean.NotificationBean
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.device.bean.ThingDevUpgradeStatusBean
import com.calverex.smart.network.error.api.NetworkErrorHandler
import com.calverex.smart.ota.ui.kit.R
import com.calverex.smart.ota.ui.kit.bean.BeaconMethod
import com.calverex.smart.ota.ui.kit.bean.GalaxyLinkMethod
import com.calverex.smart.ota.ui.kit.bean.IUpgradeChecker
import com.calverex.smart.ota.ui.kit.bean.MeshMethod
import com.calverex.smart.ota.ui.kit.bean.MyUpgradeClickChecker
import com.calverex.smart.ota.ui.kit.bean.SingleBleMethod
import com.calverex.smart.ota.ui.kit.bean.UpgradeStatusEnum
import com.calverex.smart.ota.ui.kit.contract.OtaUpgradeContract
import com.calverex.smart.ota.ui.kit.model.IOtaModel
import com.calverex.smart.ota.ui.kit.model.OtaUpgradeModel
import com.calverex.smart.ota.ui.kit.util.DeviceUtils
import com.calverex.smart.ota.ui.kit.util.FirmwareUtils
import com.calverex.smart.ota.ui.kit.util.OtaDataWrapper
import com.calverex.smart.ota.ui.kit.util.OtaDialogUtils
import com.calverex.smart.panel.ota.service.AbsOtaCallerService
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.calverex.smart.uispecs.component.toast.ThingToast
import com.calverex.stencil.event.EventSender
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Takes the screen context, the device id and the view that receives every UI update. The context
 * is also checked for Activity before finishing or handing off a forced upgrade, and the device id
 * keys every model and DeviceUtils lookup.
 */
class OtaUpgradePresenter(private val context: Context, private val devId: String, private val view: OtaUpgradeContract.IFirmwareUpgradeView) : BasePresenter(), OtaUpgradeContract.IOtaPresenter {

    companion object {
        const val TAG = "firmware_ota_OtaUpgradePresenter"
        /**
         * What code that this presenter posts to itself. It shares the when in handleMessage with
         * the OtaUpgradeModel codes, so its value must differ from all of them.
         */
        const val WHAT_OTA_FINISH = 120
        /**
         * Marks that no firmware type is selected. cancelForWaking sends nothing while
         * mCurrentOtaType holds this value.
         */
        const val DEFAULT_OTA_TYPE_INVALID = -1
    }

    /**
     * Built on first use with the inherited mHandler, so the model posts all its results back into
     * handleMessage.
     */
    private val mModel: IOtaModel by lazy {
        OtaUpgradeModel(devId, context, mHandler)
    }

    /**
     * Working list. Each fetch replaces it with a fresh copy, and splitSuccessFromLocal removes a
     * type once it completes, so it shrinks during a run over several firmware.
     */
    private var mFirmwareList: MutableList<UpgradeInfoBean> = mutableListOf()
    /**
     * Firmware type named by the latest status message or fetch. It is reset to the invalid marker
     * when all firmware is current.
     */
    private var mCurrentOtaType = DEFAULT_OTA_TYPE_INVALID
    /**
     * Last status code seen. It is -1 until the first fetch or status message, and isUpgrading and
     * getCurrentStatus read it.
     */
    private var mOtaStatus = -1
    /**
     * Set once by the first finish message. Later finish messages are then dropped.
     */
    private val isFinish = AtomicBoolean(false)
    /**
     * Stays 0 until a progress reply reports more than 0. Once set, later replies skip the
     * upgrading branch, and fetches in the upgrading state skip the progress query.
     */
    private var mCurrentProgress = 0
    /**
     * Looked up lazily by interface name. When it is null, returnToRootPage falls back to
     * finishing the Activity and opening home.
     */
    private val mOtaCallerService by lazy<AbsOtaCallerService?> {
        MicroServiceManager.getInstance().findServiceByInterface<AbsOtaCallerService>(AbsOtaCallerService::class.java.name)
    }
    /**
     * Whole copy of the last fetch that splitSuccessFromLocal never trims. The direct-connection
     * branch can still find the version of a firmware already removed from mFirmwareList.
     */
    private var mOriginData: MutableList<UpgradeInfoBean> = mutableListOf()

    override fun isUpgrading(): Boolean {
        return OtaDataWrapper.isUpgrading(mOtaStatus)
    }

    override fun isControllable(): Boolean {
        // SingleBleMethod always counts as not controllable. So when its back press reaches
        // dealCommonOtaBackPressed during an upgrade, the back-home dialog is shown.
        if (mModel.otaMethod == SingleBleMethod) {
            return false
        }
        return OtaDataWrapper.isControllable(mFirmwareList)
    }

    override fun isForceUpgrade(): Boolean {
        return FirmwareUtils.isHardwareForceByList(mFirmwareList)
    }

    override fun isCanUpgrade(): Boolean {
        return OtaDataWrapper.checkIfCanUpgrade(mFirmwareList)
    }

    private fun isLowPowerDevType(): Boolean {
        return OtaDataWrapper.isLowPowerDevType(mFirmwareList)
    }

    override fun handleMessage(msg: Message): Boolean {
        // Every message's obj is cast to Result before dispatch, so the model and the finish post
        // both wrap their payload in Result.
        val result = msg.obj as Result<*>
        when(msg.what) {
            OtaUpgradeModel.WHAT_FETCH_FIRMWARE_SUCCESS -> handleFirmwareResult(result.obj as List<UpgradeInfoBean>)
            OtaUpgradeModel.WHAT_OTA_STATUS_CHANGED -> dealOtaStatusChanged(result.obj as ThingDevUpgradeStatusBean)
            OtaUpgradeModel.WHAT_QUERY_PROGRESS_SUCCESS -> {
                val bean = result.obj as ThingDevUpgradeStatusBean
                // A progress reply whose firmwareType is -101 is ignored entirely.
                if (bean.firmwareType != -101) {
                    L.i(TAG, "Has a firmware upgrading, type is: $mCurrentOtaType, status: ${bean.status}, progress is: ${bean.progress}")
                    // Example: a first reply with progress 35 sets mCurrentProgress to 35 and
                    // switches the view to upgrading. A later reply with progress 50 no longer
                    // enters this branch and, if it carries a status, only forwards that status.
                    if (mCurrentProgress == 0 && bean.progress > 0) {
                        mCurrentProgress = bean.progress //防止反复置入正在升级状态
                        mOtaStatus = 2
                        // The type shown is taken from the first firmware in status 2 in the list,
                        // not from bean.firmwareType.
                        val currentOtaSate = OtaDataWrapper.getFirstTargetStatusFirmware(2, mFirmwareList)
                        view.onUpgradeStatusChanged(2, currentOtaSate?.type ?: DEFAULT_OTA_TYPE_INVALID, mFirmwareList)
                        view.displayUpgrading(bean.progress, bean.remainTime)
                    } else if (bean.status != null) {
                        L.i(TAG, "Local SDK has cached task in [${bean.status}] state.")
                        mOtaStatus = bean.status.status
                        view.onUpgradeStatusChanged(bean.status.status, bean.firmwareType, mFirmwareList)
                    }
                }
            }
            OtaUpgradeModel.WHAT_FETCH_FIRMWARE_FAIL -> {
                val errorCode = result.errorCode
                if (errorCode != null) {
                    // One error code gets a dialog that leaves the page when dismissed. Every
                    // other code goes to the shared error tip.
                    if (!TextUtils.isEmpty(errorCode) && TextUtils.equals("ZIGBEE_UPGRADE_ING_ALREADY", errorCode)) {
                        val tip = context.getString(R.string.thing_device_upgrade_sub_device_update_max)
                        val msgOK = context.getString(R.string.ota_I_know)
                        OtaDialogUtils.showTipDialog(context, tip, msgOK) {
                            view.exitPage()
                        }
                    } else {
                        NetworkErrorHandler.showErrorTip(context, errorCode, result.error)
                    }
                }
            }
            // After a successful switch change, the view re-reads the upgrade info instead of
            // taking the value from the message.
            OtaUpgradeModel.WHAT_SET_AUTO_SWITCH_SUCCESS -> view.updateUpgradeInfo()
            OtaUpgradeModel.WHAT_GET_AUTO_SWITCH_SUCCESS -> view.onAutoUpgradeStatusChanged(result.obj as Boolean)
            OtaUpgradeModel.WHAT_GET_AUTO_SWITCH_FAIL -> {
                view.hideAutoUpgradeSwitchTab()
                NetworkErrorHandler.showErrorTip(context, result.errorCode, result.error)
            }
            OtaUpgradeModel.WHAT_SET_AUTO_SWITCH_FAIL -> {
                // When the failed reply carries a Boolean, the view switch is set back to it
                // before the error tip.
                if (result.obj != null) {
                    view.onAutoUpgradeStatusChanged(result.obj as Boolean)
                }
                NetworkErrorHandler.showErrorTip(context, result.errorCode, result.error)
            }
            OtaUpgradeModel.WHAT_CANCEL_WAKEUP_SUCCESS -> {
                L.i(TAG, "cancel wake up success.")
                resetUIState()
            }
            OtaUpgradeModel.WHAT_CANCEL_WAKEUP_FAIL -> {
                L.w(TAG, "cancel wake up failure.")
                // A dialog appears only when the failure carries error text. Otherwise only the
                // log line records it.
                result.error?.let {
                    val msg = context.getString(R.string.Confirm)
                    OtaDialogUtils.showTipDialog(context, it, msg)
                }
            }
            WHAT_OTA_FINISH -> {
                if (!isFinish.get()) {
                    val bean = result.obj as? ThingDevUpgradeStatusBean
                    // Only PID-mode upgrades send these two events before the page exits.
                    if (bean?.upgradeModelEnum == UpgradeModeEnum.PID) {
                        EventSender.closeBeforeActivity()
                        EventSender.sendDevControlPanelOpenedEvent(devId)
                    }
                    isFinish.set(true)
                    view.exitPage()
                }
            }
        }
        return super.handleMessage(msg)
    }

    /**
     * Handles one pushed status for one firmware type: it filters the status, records the status
     * and type, then branches on the status code. sameStatus is computed before mOtaStatus is
     * overwritten, so repeated completion or failure statuses are ignored.
     */
    private fun dealOtaStatusChanged(statusBean: ThingDevUpgradeStatusBean) {

        // 1.过滤出有效的固件升级状态
        if (!checkValidity(statusBean)) {
            return
        }
        val sameStatus = mOtaStatus == statusBean.status.status
        mOtaStatus = statusBean.status.status
        mCurrentOtaType = statusBean.firmwareType

        // 2.根据当前软硬件升级状态更新UI
        val targetObj = JSONObject.toJSON(statusBean)
        L.i(TAG, "Ota status changed, data: ${JSONObject.toJSON(statusBean)}")
        when (statusBean.status.status) {
            3 -> {
                // The finished type is removed first, so checkHasNextUpgradeFirmware only looks at
                // what remains. Example: list [A, B] and A completes, so the list becomes [B]. If
                // B still has a newer version, nothing more happens here and B's own statuses
                // drive the screen.
                splitSuccessFromLocal(statusBean.firmwareType) // 本地清理升级成功的固件
                L.d(TAG, "dealOtaStatusChanged, upgrade >> firmware ${statusBean.firmwareType} ota succeed.")
                if (!checkHasNextUpgradeFirmware()) { // 成功后是否还有下一个固件升级
                    L.i(TAG, "dealOtaStatusChanged, upgrade >> all succeed.")
                    if (sameStatus) {
                        return
                    }
                    // Direct-connection devices end differently. The model records the finished
                    // version from mOriginData, the view returns to status 1 with the full
                    // original list, and the button is disabled instead of leaving the page.
                    if (DeviceUtils.isApDirectDev(devId)) {
                        val firmware = mOriginData.firstOrNull { it.type == statusBean.firmwareType }
                        firmware?.let {
                            mModel.setLocalDirectDevOtaFinish(it.version, it.type)
                        }
                        view.onUpgradeStatusChanged(1, DEFAULT_OTA_TYPE_INVALID, mOriginData)
                        ThingToast.show(context, context.getString(R.string.thing_direct_connection_ota_transfer_success))
                        val text = context.getString(R.string.thing_direct_connection_wait_for_upgrading)
                        view.updateConfirmButtonText(text)
                        view.disableUpgradeClick()
                        return
                    }
                    view.showUpgradeSuccess()
                    // The success view is shown now. 300 ms later, handleMessage receives
                    // WHAT_OTA_FINISH carrying this bean and closes the page.
                    mHandler.apply {
                        val msg = this.obtainMessage(WHAT_OTA_FINISH)
                        msg.obj = Result(statusBean)
                        mHandler.sendMessageDelayed(msg, 300)
                    }
                }
            }
            4 -> {
                if (sameStatus) {
                    L.w(TAG, "repeat failure status.....")
                    return
                }
                L.d(TAG, "dealOtaStatusChanged, upgrade >> failure: $targetObj")
                // On a new failure, the timeout view is shown and the dialog choice is left to
                // processOtaFailure.
                view.showOTATimeOutView(0)
                processOtaFailure(statusBean)
            }
            7 -> {
                L.d(TAG, "dealOtaStatusChanged, upgrade >> timeout: $targetObj")
                // Dismissing the timeout dialog goes home for forced upgrades and otherwise just
                // leaves the page.
                view.showOTATimeOutView(0)
                val msg = context.getString(R.string.ota_upgrade_timeout)
                val msgOK = context.getString(R.string.ota_I_know)
                OtaDialogUtils.showTipDialog(context, msg, msgOK) {
                    if (isForceUpgrade()) {
                        backToHome()
                    } else {
                        view.exitPage()
                    }
                }
            }
            2, 5, 100 -> {
                L.d(TAG, "dealOtaStatusChanged, upgrade >> in progress, status: ${statusBean.status}, firmware ${statusBean.firmwareType} ota progress is: ${statusBean.progress}.")
                var status = statusBean.status.status

                // The status is remapped for the view only, and mOtaStatus keeps the original.
                // Example: 100 under GalaxyLinkMethod becomes 11. Otherwise, any of 2, 5 or 100 on
                // a direct-connection device becomes 102.
                if (status == 100 && mModel.otaMethod == GalaxyLinkMethod) {
                    status = 11
                } else if (DeviceUtils.isApDirectDev(devId)) {
                    status = 102
                }

                view.onUpgradeStatusChanged(status, statusBean.firmwareType, mFirmwareList)
                // A negative progress updates only the status and leaves the progress display as
                // it was.
                if (statusBean.progress < 0) {
                    return
                }
                view.displayUpgrading(statusBean.progress, statusBean.remainTime)
            }
        }
    }

    /**
     * Accepts a status only when its type is still in mFirmwareList and that entry's upgradeStatus
     * does not map to NO_UPGRADE. A type already removed after completion is therefore dropped.
     */
    private fun checkValidity(statusBean: ThingDevUpgradeStatusBean): Boolean {
        val type = statusBean.firmwareType
        val firmware = mFirmwareList.firstOrNull {
            type == it.type
        } ?: return false
        return UpgradeStatusEnum.to(firmware.upgradeStatus) != UpgradeStatusEnum.NO_UPGRADE
    }

    /**
     * 检查是否有下一个固件需要升级
     */
    private fun checkHasNextUpgradeFirmware(): Boolean {
        return OtaDataWrapper.hasNewVersion(mFirmwareList)
    }

    /**
     * 从本地缓存数据中移除升级成功的固件
     */
    private fun splitSuccessFromLocal(type: Int): Boolean {
        // Removes only the first entry with this type, through the iterator, so mFirmwareList is
        // changed in place.
        if (mFirmwareList.isEmpty()) {
            return false
        }
        val it = mFirmwareList.iterator()
        while (it.hasNext()) {
            val firmware = it.next()
            if (firmware.type == type) {
                it.remove()
                return true
            }
        }
        return false
    }

    /**
     * 处理OTA升级失败
     */
    private fun processOtaFailure(statusBean: ThingDevUpgradeStatusBean) {
        L.w(TAG, "processOtaFailure, error code: ${statusBean.errorCode}, error msg: ${statusBean.errorMsg}, statusTitle: ${statusBean.statusTitle}, statusText: ${statusBean.statusText}")

        // A non-empty statusText takes priority over every error-code branch, with statusTitle as
        // the dialog title, or empty if it is null.
        if (!TextUtils.isEmpty(statusBean.statusText)) {
            showDialogAndReset(statusBean.statusText, statusBean.statusTitle ?: "")
            return
        }

        // tip is built up front but only used by the 5005 dialog and the default branch.
        val tip = OtaDataWrapper.getErrorTipByCode(context, devId, statusBean.errorCode, statusBean.errorMsg)
        when (statusBean.errorCode) {

            /**
             * 当前设备已是最新版本，不需要更新！
             */
            "5000" -> {
                val msg = context.getString(R.string.update_no_new_version)
                showDialogAndReset(msg)
            }

            /**
             * 已有更新任务，是否升级？是/否
             */
            "5005" -> {
                val msg = context.getString(R.string.ota_still_update)
                val msgBtn = context.getString(R.string.ota_I_know)
                // Confirm tells the model to continue. Cancel tells it not to and then refetches
                // firmware to rebuild the screen.
                OtaDialogUtils.showConfirmAndCancelDialog(context, tip, msg, msgBtn, object : BooleanConfirmAndCancelListener {
                    override fun onConfirm(o: Any?): Boolean {
                        mModel.continueUpgrade(true)
                        return true
                    }

                    override fun onCancel(o: Any?): Boolean {
                        mModel.continueUpgrade(false)
                        resetUIState()
                        return true
                    }
                })
            }

            "5007" -> {}

            "5013" -> resetUIState()
            else -> showDialogAndReset(tip)
        }
    }

    /**
     * Every dismissal triggers a refetch, so the screen is rebuilt from fresh firmware data.
     */
    private fun showDialogAndReset(tip: String, title: String = "", confirm: String = context.getString(R.string.ota_I_know)) {
        OtaDialogUtils.showTipDialog(context, tip, confirm, title) {
            resetUIState()
        }
    }

    /**
     * Resetting the UI means a new firmware fetch, after which handleFirmwareResult sets the
     * status, type and list again.
     */
    private fun resetUIState() {
        requestFirmwareInfo()
    }

    override fun requestFirmwareInfo() {
        mModel.fetchFirmwareInfo()
    }

    /**
     * 查询是否自动升级
     */
    override fun fetchAutoUpgradeSwitchStatus() {
        mModel.getAutoUpgradeState()
    }

    override fun startUpgrade() {
        // An empty list means nothing was fetched or everything has finished, so the click is
        // ignored.
        if (mFirmwareList.isEmpty()) {
            L.w(TAG, "None firmware found.")
            return
        }
        // The model start is handed to the checker as the callback of its check.
        getUpgradeClickChecker()?.check {
            mModel.startUpgrade()
        }
    }

    override fun cancelForWaking() {
        // 取消等待唤醒的升级
        val msgCancel = context.getString(R.string.ota_update_confirm_cancel_content)
        val msgOK = context.getString(R.string.Confirm)
        val msgCancelBtn = context.getString(R.string.cancel)
        val cancelListener = object : BooleanConfirmAndCancelListener {
            override fun onConfirm(o: Any?): Boolean {
                // With no known type, nothing is sent to the model, though true is still returned.
                if (mCurrentOtaType != DEFAULT_OTA_TYPE_INVALID) {
                    mModel.cancelWaitingToWakeUp(mCurrentOtaType)
                }
                return true
            }

            override fun onCancel(o: Any?): Boolean {
                return true
            }
        }
        val title = context.getString(R.string.ota_update_confirm_cancel_title)
        OtaDialogUtils.showConfirmAndCancelDialog(context, msgCancel, msgOK, msgCancelBtn, cancelListener, title)
    }

    override fun getCurrentStatus(): Int {
        return mOtaStatus
    }

    override fun handleBackPressed() {
        // SingleBleMethod, MeshMethod and BeaconMethod first check for an upgrade in progress and
        // show a tip instead of leaving. Every other method goes straight to the common rule.
        if (mModel.otaMethod == SingleBleMethod || mModel.otaMethod == MeshMethod || mModel.otaMethod == BeaconMethod) {
            dealBleOtaBackPressed()
        } else {
            dealCommonOtaBackPressed()
        }
    }

    override fun checkShowNotification() {
        // Needs a device id and a cached device bean. The notification shows only for BLE mesh
        // without SIG mesh Wi-Fi, or for ability 5, and only while upgrading.
        if (TextUtils.isEmpty(devId)) {
            return
        }
        val deviceBean = DeviceUtils.getDeviceBean(devId)
        deviceBean?.let {
            if ((it.isBleMesh && !it.isSigMeshWifi) || it.ability == 5) {
                if (isUpgrading()) {
                    showNotification()
                }
            }
        }
    }

    override fun destroy() {
        // Model cleanup only; the presenter's own fields are left as they are.
        mModel.destroy()
    }

    override fun getUpgradeClickChecker(): IUpgradeChecker {
        // A new checker is built on each call with the current list, so it sees removals made by
        // splitSuccessFromLocal.
        return MyUpgradeClickChecker(context, devId, mFirmwareList)
    }

    override fun isSupportAnimationInProgress(): Boolean {
        val deviceBean = DeviceUtils.getDeviceBean(devId)
        deviceBean.let {
            // True when no device bean is cached. Otherwise it is the exact negation of the device
            // condition used in checkShowNotification.
            return it == null || ((!it.isBleMesh || it.isSigMeshWifi) && it.ability != 5)
        }
    }

    private fun showNotification() {
        val pushCenterService = MicroServiceManager.getInstance().findServiceByInterface<PushCenterService>(PushCenterService::class.java.name)
        if (pushCenterService != null) {
            val bean = NotificationBean()
            bean.content = context.getString(R.string.thing_ota_ble_push_content)
            bean.title = context.getString(R.string.thing_ota_ble_push_title)
            bean.id = 100011
            // The intent targets the context's own class as a main launcher entry.
            val intent = Intent(context, context.javaClass)
            intent.action = Intent.ACTION_MAIN
            intent.addCategory(Intent.CATEGORY_LAUNCHER)
            bean.intent = intent
            pushCenterService.showNotificaion(bean)
        }
    }

    private fun dealCommonOtaBackPressed() {
        // Example: upgrading with a forced firmware gives a confirm dialog, then the root page.
        // Forced but not upgrading goes to the root page at once. Otherwise the page just exits.
        if (isUpgrading() && (!isControllable() || isForceUpgrade())) {
            OtaDialogUtils.showBackHomeDialog(context) {
                returnToRootPage()
            }
        } else if (isForceUpgrade()) {
            returnToRootPage()
        } else {
            view.exitPage()
        }
    }

    private fun dealBleOtaBackPressed() {
        // 低功耗设备在升级的时候给提示
        if (isBleFirmwareUpgradeUnderway() || isMeshUpgrading() || isBeaconUpgrading()) {
            OtaDialogUtils.showTipDialog(context, context.getString(R.string.thing_ota_ble_back_tip), context.getString(R.string.cancel_tip))
        } else {
            dealCommonOtaBackPressed()
        }
    }

    private fun isBleFirmwareUpgradeUnderway(): Boolean {
        val currentFirmware = getCurrentFirmware()
        val deviceBean = DeviceUtils.getDeviceBean(devId)
        // Needs all four: a current firmware found by mCurrentOtaType, a cached device bean, a
        // BLE-supported firmware type and an active upgrade.
        return currentFirmware != null && deviceBean != null && OtaDataWrapper.isBleSupportedFirmware(currentFirmware.type) && isUpgrading()
    }

    private fun isMeshUpgrading(): Boolean {
        return mModel.otaMethod == MeshMethod && isUpgrading()
    }

    private fun isBeaconUpgrading(): Boolean {
        return mModel.otaMethod == BeaconMethod && isUpgrading()
    }

    private fun returnToRootPage() {
        // With an observing caller service and an Activity context, the service takes over.
        // Without an observer, the Activity is finished and home is opened. A non-Activity context
        // does nothing.
        if (mOtaCallerService?.hasObserver() == true && context is Activity) {
            mOtaCallerService?.notifyForceUpgradeBehavior(context)
        } else if (context is Activity) {
            context.finish()
            backToHome()
        }
    }

    private fun backToHome() {
        UrlRouter.execute(context, "thingSmart://home")
    }

    override fun modifyAutoUpgradeSwitchStatus(open: Boolean) {
        mModel.switchAutoUpgradeState(open)
    }

    private fun getCurrentFirmware(): UpgradeInfoBean? {
        return OtaDataWrapper.extractFirmwareByType(mFirmwareList, mCurrentOtaType)
    }

    private fun handleFirmwareResult(result: List<UpgradeInfoBean>) {
        // Two separate copies are kept: mOriginData stays whole, while mFirmwareList is trimmed as
        // firmware finishes.
        mOriginData = result.toMutableList()
        mFirmwareList = result.toMutableList()
        // Branches in order: already upgrading (2), waiting to be woken (5), new versions
        // available (1), otherwise all current (0).
        if (FirmwareUtils.isHardwareUpdatingByList(result)) {
            L.i(TAG, "handleFirmwareResult, device is under upgrading.")
            mOtaStatus = 2
            mCurrentOtaType = getCurrentOtaType(2, result)
            view.onUpgradeStatusChanged(mOtaStatus, mCurrentOtaType, result)
            // No progress query when no firmware is in status 2 or progress was already recorded.
            if (mCurrentOtaType == DEFAULT_OTA_TYPE_INVALID || mCurrentProgress != 0) {
                return
            }
            requestProgressWithStatusCheck(mCurrentOtaType)
        } else if (FirmwareUtils.hasHardwareWaitForWaking(result)) {
            mOtaStatus = 5
            L.i(TAG, "handleFirmwareResult, device is waiting to be waked")
            mCurrentOtaType = getCurrentOtaType(5, result)
            view.onUpgradeStatusChanged(mOtaStatus, mCurrentOtaType, result)
            requestProgressWithStatusCheck(mCurrentOtaType)
        } else if (FirmwareUtils.hasHardwareUpdateByList(result)) {
            mOtaStatus = 1
            L.i(TAG, "handleFirmwareResult, device has new version firmwares.")
            view.onUpgradeStatusChanged(1, DEFAULT_OTA_TYPE_INVALID, result)
            // This branch leaves mCurrentOtaType as it was, so the progress query uses the type
            // left by the previous status or fetch, which is -1 on first load.
            checkIfCanUpgradeDirectly(result)
            requestProgressWithStatusCheck(mCurrentOtaType)
        } else {
            L.i(TAG, "handleFirmwareResult, device all firmwares already latest version.")
            mCurrentOtaType = DEFAULT_OTA_TYPE_INVALID
            view.onUpgradeStatusChanged(0, DEFAULT_OTA_TYPE_INVALID, result)
        }
    }

    private fun requestProgressWithStatusCheck(type: Int) {
        fetchOtaProgress(type)
    }

    private fun checkIfCanUpgradeDirectly(list: List<UpgradeInfoBean>) {
        if (list.isEmpty()) {
            return
        }
        // When the list cannot be upgraded, the button is disabled and the switch description is
        // shown. The top notification appears only when there is a non-empty reason.
        val canUpgrade = OtaDataWrapper.checkIfCanUpgrade(list)
        val cantUpgradeReason = OtaDataWrapper.getCantUpgradeReason(list)
        if (!canUpgrade) {
            // 更新按钮置灰
            view.disableUpgradeClick()
            val msg = context.getString(R.string.thing_firmware_auto_upgrade_switch_desc_when_possible)
            view.displaySwitchDescText(msg)
            if (!TextUtils.isEmpty(cantUpgradeReason)) {
                // 顶部导航提示
                view.displayTopNotification(cantUpgradeReason, false)
            }
        }
    }

    private fun getCurrentOtaType(upgradeStatus: Int, list: List<UpgradeInfoBean>): Int {
        // The first firmware with the given status supplies the type, or -1 when none matches.
        val firmware = OtaDataWrapper.getFirstTargetStatusFirmware(upgradeStatus, list)
        return firmware?.type ?: DEFAULT_OTA_TYPE_INVALID
    }

    private fun fetchOtaProgress(otaType: Int) {
        L.i(TAG, "fetchOtaProgress, type: $otaType.")
        // The reply arrives in handleMessage as WHAT_QUERY_PROGRESS_SUCCESS.
        mModel.queryUpgradingProgress(otaType)
    }
}
