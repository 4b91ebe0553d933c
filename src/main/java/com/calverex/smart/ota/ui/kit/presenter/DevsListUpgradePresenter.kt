/*
 * Drives a home's firmware-upgrade device list by sending view actions to an upgrade model and
 * handling the model's results in handleMessage, keyed by the message's what code. List results
 * switch between the loading, failure, empty and list views. Status messages carry one device's
 * status plus the refreshed list, which the presenter copies into devUpdateList before reloading
 * the view. handleBackPressed reads that stored list, so back handling follows the latest list or
 * status message received.
 */
package com.calverex.smart.ota.ui.kit.presenter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.mvp.bean.Result
import com.calverex.smart.android.mvp.presenter.BasePresenter
import com.calverex.smart.api.router.UrlBuilder
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.ota.ui.kit.R
import com.calverex.smart.ota.ui.kit.bean.DevOtaStatusUIBean
import com.calverex.smart.ota.ui.kit.bean.UpgradeDevUIBean
import com.calverex.smart.ota.ui.kit.contract.UpgradeDevListContract
import com.calverex.smart.ota.ui.kit.model.DevUpgradeListModel
import com.calverex.smart.ota.ui.kit.model.IUpgradeDevListModel
import com.calverex.smart.ota.ui.kit.util.DeviceUtils
import com.calverex.smart.ota.ui.kit.util.OtaDialogUtils
import com.calverex.smart.uispecs.component.ProgressUtils
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.calverex.smart.uispecs.component.toast.ThingToast
import com.calverex.stencil.app.ApiConfig
import com.calverex.stencil.app.Wgine
import kotlin.Pair

class DevsListUpgradePresenter(val context: Context, private val homeId: String, private val mView: UpgradeDevListContract.IDevListView) : BasePresenter(), UpgradeDevListContract.IPresenter {

    /**
     * The model is handed mHandler from BasePresenter, and the messages it posts there are the
     * ones dispatched in handleMessage below.
     */
    private val mModel: IUpgradeDevListModel = DevUpgradeListModel(homeId, context, mHandler)

    /**
     * Counts success callbacks per devId so the success toast is not shown twice in a row; only
     * handleUpgradeListStatus adds or removes entries.
     */
    private val mSuccessCallbackTimesMap = mutableMapOf<String, Int>()

    /**
     * Holds the latest device list from either a list fetch or a status message; handleBackPressed
     * uses it to decide whether leaving the page is blocked.
     */
    private val devUpdateList = mutableListOf<UpgradeDevUIBean>()

    override fun handleMessage(msg: Message): Boolean {

        // Every message is cast to Result before its what code is checked, so any message arriving
        // here must carry a Result in obj or the cast throws.
        val result = msg.obj as Result<*>

        when (msg.what) {
            DevUpgradeListModel.WHAT_REQUEST_DEV_LIST_SUCCESS -> {

                val list = result.obj as List<UpgradeDevUIBean>
                ProgressUtils.hideLoadingViewInPage()
                if (mView.hasFailureView()) {
                    mView.removeFailureView()
                }

                // An empty fetch shows only the empty view and leaves devUpdateList with its
                // previous contents.
                if (list.isEmpty()) {
                    mView.showEmptyView()
                } else {
                    devUpdateList.clear()
                    devUpdateList.addAll(list)
                    mView.displayDevList(list)
                }
            }
            DevUpgradeListModel.WHAT_REQUEST_DEV_LIST_FAILED -> {
                ProgressUtils.hideLoadingViewInPage()
                // The check stops repeated failures from adding a second failure view.
                if (!mView.hasFailureView()) {
                    mView.showFailureView()
                }
            }
            DevUpgradeListModel.WHAT_ALL_FINISHED -> {
                L.i(TAG, "all devices upgraded succeed in this home.")
                mView.showEmptyView()
            }

            DevUpgradeListModel.WHAT_GET_OTA_STATUS -> {
                // The status and the full refreshed list arrive together, so the changed row and
                // the stored list are updated in one step.
                val pair = result.obj as Pair<DevOtaStatusUIBean, List<UpgradeDevUIBean>>
                val statusBean = pair.first
                val updatedDevList = pair.second
                handleUpgradeListStatus(statusBean, updatedDevList)
            }
            else -> {
            }
        }
        // After its own handling, every what code returns the base class result.
        return super.handleMessage(msg)
    }

    private fun handleUpgradeListStatus(statusBean: DevOtaStatusUIBean, updatedList: List<UpgradeDevUIBean>) {
        val name = statusBean.devName
        L.d(TAG, "handleUpgradeListStatus, 【$name】status: ${statusBean.status}, errorCode: ${statusBean.errorCode}")

        // The list is replaced before the status branches, so back handling sees the new otaStatus
        // values even when a branch below returns early.
        devUpdateList.clear()
        devUpdateList.addAll(updatedList)
        mView.reloadDevList(statusBean, updatedList)

        // Only status values 4 and 101 lead to extra UI; any other status only reloads the list,
        // and a status 4 error code other than the three listed does nothing more.
        when (statusBean.status) {
            4 -> {
                val code = statusBean.errorCode
                when(code) {
                    "5005" -> {
                        // The user's choice reaches continueUpdate as true for the confirm button
                        // and false for cancel; both listeners return true.
                        OtaDialogUtils.showConfirmAndCancelDialog(context, context.getString(R.string.ota_wifi_signal_weak_tips),
                                context.getString(R.string.ota_still_update),
                                context.getString(R.string.ota_I_know),
                                object : BooleanConfirmAndCancelListener {
                                    override fun onConfirm(p1: Any?): Boolean {
                                        mModel.continueUpdate(statusBean.devId, true)
                                        return true
                                    }

                                    override fun onCancel(p1: Any?): Boolean {
                                        mModel.continueUpdate(statusBean.devId, false)
                                        return true
                                    }
                                } )
                    }
                    "5000" -> {
                        // The view decides how to present this device; handleLatestVersionDev is
                        // the presenter's path for passing it back to the model for removal.
                        mView.remindShowLatestVersion(statusBean)
                    }
                    "5002" -> {
                        val errorTip = context.getString(R.string.thing_device_upgrade_ble_device_update_max)
                        OtaDialogUtils.showTipDialog(context, errorTip, context.getString(R.string.ota_I_know))
                    }
                }
            }
            101 -> {

                // Status 101 with error code 5000 shows no toast and leaves the counter untouched.
                if (TextUtils.equals(statusBean.errorCode, "5000")) {
                    return
                }

                // A null devName skips both the counter and the toast.
                name?.let {
                    val devId = statusBean.devId
                    val count = mSuccessCallbackTimesMap.get(devId) ?: 0

                    // Only the first success callback per device shows a toast; a repeated one resets the counter
                    mSuccessCallbackTimesMap[devId] = count + 1
                    L.i(TAG, "Current device has call success ${mSuccessCallbackTimesMap[devId]} times.")

                    // Example: the first callback stores 1 and shows the toast; the second stores
                    // 2, which is over 1, so the entry is removed with no toast; a third starts
                    // again at 1 and shows the toast.
                    if (mSuccessCallbackTimesMap[devId]!! > 1) {
                        mSuccessCallbackTimesMap.remove(devId)
                        return
                    }
                    ThingToast.show(context, context.getString(R.string.thing_device_upgrade_list_ota_success, name))
                }
            }
        }
    }

    override fun getUpgradeDevList() {
        // Only the list success or failure message hides this loading view.
        ProgressUtils.showLoadViewInPage(context)
        mModel.fetchDevListTobeUpgraded()
    }

    override fun startUpgrade(devId: String) {
        L.d(TAG, "startUpgrade, devId: $devId.")
        // When the model returns no checker, nothing happens; otherwise startOta runs only if the
        // checker invokes the lambda.
        mModel.getUpgradeClickChecker(devId)?.check {
            L.i(TAG, "startUpgrade >> after check, begin to upgrade.")
            mModel.startOta(devId)
        }
    }

    override fun batchUpgrade(deviceList: List<String>) {
    }

    override fun destroy() {
        mModel.destroy()
    }

    override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (Activity.RESULT_OK == resultCode && requestCode == 0x3EA) {
            var upgradeState = data?.getIntExtra("ota_upgrade_state", 1)

            when(upgradeState) {
                1-> {

                }
            }
        }
    }

    override fun handleLatestVersionDev(statusBean: DevOtaStatusUIBean) {

        // The status bean is passed to the model unchanged; any list refresh that follows comes
        // back through the handler.
        mModel.removeLatestVersionFirmware(statusBean)
    }

    override fun handleDevItemClick(devId: String) {

        val env = Wgine.getEnv()

        // A device that DeviceUtils reports as belonging to the online environment opens only when
        // the app also runs against the online environment; otherwise a tip is shown and no
        // navigation happens.
        if (DeviceUtils.isDevUnderOnlineEnv(devId) && env != ApiConfig.EnvConfig.ONLINE) {

            val alertTip = context.getString(R.string.env_wrong_tip)

            OtaDialogUtils.showTipDialog(
                context,
                alertTip,
                context.getString(R.string.ota_I_know)
            )
        } else {

            navigateToOtaDetails(devId)
        }
    }

    private fun navigateToOtaDetails(devId: String) {
        // Routes to the update_firmware target with the devId and from_dev_list set to true in the
        // extras.
        UrlBuilder(context, "update_firmware").apply {
            putExtras(Bundle().apply {
                putString("devId", devId)
                putBoolean("from_dev_list", true)
            })
            UrlRouter.execute(this)
        }
    }

    override fun handleBackPressed() {

        // A single device matching forbiddenReturn is enough to show the tip instead of leaving.
        val forbidden = devUpdateList.any { forbiddenReturn(it) }

        if (forbidden) {
            dealBleOtaBackPressed()
        } else {
            dealCommonOtaBackPressed()
        }
    }

    private fun forbiddenReturn(updateBean: UpgradeDevUIBean): Boolean {
        // Devices with no device bean never block leaving, and devices for which isWifiBleDevice
        // returns true are excluded before otaStatus is checked.
        val deviceBean = DeviceUtils.getDeviceBean(updateBean.devId) ?: return false
        return if (DeviceUtils.isWifiBleDevice(updateBean.devId)) {
            // Otherwise blocking needs otaStatus 2 and at least one of the isSigMesh, isSingleBle,
            // isBeacon or isBlueMesh flags on the device bean.
            false
        } else updateBean.otaStatus == 2 &&
                (deviceBean.isSigMesh(
                    ) || deviceBean.isSingleBle
                || deviceBean.isBeacon || deviceBean.isBlueMesh)
    }

    private fun dealCommonOtaBackPressed() {
        mView.exitPage()
    }

    private fun dealBleOtaBackPressed() {
        // Only a tip is shown here, and the page stays open.
        OtaDialogUtils.showTipDialog(context, context.getString(R.string.thing_ota_ble_back_tip),
            context.getString(R.string.cancel_tip)
        )
    }

    companion object {
        /**
         * Prefix shared by every log line this presenter writes.
         */
        const val TAG = "firmware_ota_DevsListUpgradePresenter"
    }
}
