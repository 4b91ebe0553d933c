/*
 * Loads the devices of one home that have newer firmware, turns them into UI rows and keeps those
 * rows in step with OTA status events. fetchDevListTobeUpgraded stores the raw list, builds
 * mUpgradeDevUIList from it and then creates one OTA plugin per row, each given mOtaListener,
 * which wraps this model. Status events from onStatusChanged, from startOta failures and from
 * removeLatestVersionFirmware all end in dealWithDevOtaStatus. That method drops repeated
 * statuses, rebuilds the row list from copies and posts it with WHAT_GET_OTA_STATUS. A device with
 * no firmware left leaves the list, and once the list is empty WHAT_ALL_FINISHED is posted.
 */
package com.calverex.smart.ota.ui.kit.model

import android.content.Context
import android.text.TextUtils
import com.calverex.smart.android.base.utils.PreferencesUtil
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.common.utils.SafeHandler
import com.calverex.smart.android.device.bean.UpgradeInfoBean
import com.calverex.smart.android.mvp.model.BaseModel
import com.calverex.smart.device.bean.ThingDevUpgradeStatusBean
import com.calverex.smart.device.ota.bean.UpgradeDevListBean
import com.calverex.smart.ota.ui.kit.R
import com.calverex.smart.ota.ui.kit.bean.DevOtaStatusUIBean
import com.calverex.smart.ota.ui.kit.bean.IUpgradeChecker
import com.calverex.smart.ota.ui.kit.bean.MyUpgradeClickChecker
import com.calverex.smart.ota.ui.kit.bean.UpgradeDevUIBean
import com.calverex.smart.ota.ui.kit.stat.OtaDataStatistProxyCallback
import com.calverex.smart.ota.ui.kit.util.DeviceUtils
import com.calverex.smart.ota.ui.kit.util.OtaDataWrapper
import com.calverex.smart.ota.ui.kit.util.toBriefBean
import com.calverex.smart.ota.ui.kit.util.toStatusUIBean
import com.calverex.smart.panel.ota.OtaUseCaseManager
import com.calverex.smart.panel.ota.api.IOtaLogicPlugin
import com.calverex.smart.panel.ota.api.IOtaUseCase
import com.calverex.smart.panel.ota.listener.IOtaStatusListener
import com.calverex.smart.sdk.api.IThingDataCallback
import com.calverex.smart.uispecs.component.ProgressUtils
import com.calverex.stencil.app.ApiConfig
import com.calverex.stencil.app.Wgine
import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap

/**
 * homeId selects whose devices are fetched. context serves strings, loading views and row
 * conversion.
 */
internal class DevUpgradeListModel(
    private val homeId: String,
    private val context: Context,
    safeHandler: SafeHandler? = null
) : IUpgradeDevListModel, IOtaStatusListener,
    BaseModel(context, safeHandler) {

    /**
     * Message codes passed as the what value of resultSuccess and resultError, so the receiver can
     * tell the kinds of result apart.
     */
    companion object {
        const val TAG = "firmware_ota_DevUpgradeListModel"

        //获取待升级固件的设备列表成功
        const val WHAT_REQUEST_DEV_LIST_SUCCESS = 16

        //获取待升级固件的设备列表失败
        const val WHAT_REQUEST_DEV_LIST_FAILED = 17

        //获取单个设备的固件升级状态
        const val WHAT_GET_OTA_STATUS = 18

        //待升级设备列表为空（所有设备的固件皆为最新版本）
        const val WHAT_ALL_FINISHED = 19

        //获取固件列表失败
        const val WHAT_FETCH_FIRMWARES_FAILED = 20
    }

    /*
    * 固件升级状态监听
    * */
    private val mOtaListener = OtaDataStatistProxyCallback(this)

    /*
    * 通过API请求到的设备列表
    * */
    private var mOriginDataList: List<UpgradeDevListBean.UpgradeDeviceBean> = emptyList()


    /*
    * UI设备列表
    * */
    private var mUpgradeDevUIList: MutableList<UpgradeDevUIBean> =
        ArrayList<UpgradeDevUIBean>()

    /*
    * 每个设备固件升级状态（注意：此状态并不是最终状态，每个设备的最终升级状态请参考{@link UpgradeDevUIBean}）
    * */
    private val mOtaStatusMap: ConcurrentHashMap<String, Int> = ConcurrentHashMap()

    /**
     * Does nothing, and posts no result, when no OTA use case was obtained. On success the UI list
     * is built before it is posted, and the per-device plugins are created only afterwards, from
     * that same filtered list.
     */
    override fun fetchDevListTobeUpgraded() {
        mOtaUseCase?.getDevListWithNewVersion(homeId,
            object : IThingDataCallback<UpgradeDevListBean> {
                override fun onSuccess(data: UpgradeDevListBean?) {
                    // A null response counts as an empty list, which yields an empty UI list.
                    mOriginDataList = data?.list ?: emptyList()
                    convertUpgradeDevUIList(context, mOriginDataList)
                    resultSuccess(WHAT_REQUEST_DEV_LIST_SUCCESS, mUpgradeDevUIList)
                    L.i(TAG, "fetchDevListTobeUpgraded success, list: $mUpgradeDevUIList")
                    registerDevListOtaStatusListeners()
                }

                override fun onError(errorCode: String?, errorMessage: String?) {
                    resultError(WHAT_REQUEST_DEV_LIST_FAILED, errorCode, errorMessage)
                }

            })
    }

    private fun convertUpgradeDevUIList(
        context: Context,
        devList: List<UpgradeDevListBean.UpgradeDeviceBean>
    ) {
        /*
        * 过滤掉开发环境上报的设备
        * */
        val filterList = devList.filterNot { bean ->
            val env = Wgine.getEnv()
            val devId = bean.devId
            // A device is dropped only when the app runs against the online environment and the
            // device is not an online-environment device. Under any other environment every device
            // is kept.
            !DeviceUtils.isDevUnderOnlineEnv(devId) && env == ApiConfig.EnvConfig.ONLINE
        }
        val uiList = filterList.map { bean ->
            bean.toBriefBean(context)
        }
        // The list is replaced rather than edited, so a list already handed out keeps its
        // contents.
        mUpgradeDevUIList = uiList.toMutableList()
    }

    /**
     * Reuses the plugin already registered for devId, or creates and registers one. Without a
     * plugin the call returns before any loading view is shown. The firmware list is fetched fresh
     * and passed whole to startUpgrade.
     */
    override fun startOta(devId: String) {
        val plugin: IOtaLogicPlugin?
        if (mOtaPluginCollection.containsKey(devId)) {
            plugin = mOtaPluginCollection[devId]
        } else {
            plugin = newOtaPlugin(devId)
            plugin?.apply {
                setOtaStatusListener(mOtaListener)
            }
            // ConcurrentHashMap rejects null values, so a null plugin is never stored.
            if (plugin != null) mOtaPluginCollection[devId] = plugin
        }
        plugin ?: return
        ProgressUtils.showLoadViewInPage(context)
        plugin.getFirmwareList(object : IThingDataCallback<List<UpgradeInfoBean>> {
            override fun onSuccess(data: List<UpgradeInfoBean>?) {
                ProgressUtils.hideLoadingViewInPage()
                plugin.startUpgrade(data)
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                // A fetch failure becomes a status bean with literal fields and goes through
                // dealWithDevOtaStatus, so the row gets its warning and state the same way a
                // listener event would.
                val errorBean = DevOtaStatusUIBean(
                    4, devId, "",
                    -1, "5015", ""
                )
                dealWithDevOtaStatus(errorBean)
                ProgressUtils.hideLoadingViewInPage()
            }

        })
    }

    private fun isFirmwareListChanged(
        oldList: List<UpgradeInfoBean>?,
        newList: List<UpgradeInfoBean>?
    ): Boolean {
        if (oldList.isNullOrEmpty() || newList.isNullOrEmpty() || oldList.size != newList.size) {
            return true
        }
        for (i in oldList.indices) {
            val firmAtOldList = oldList[i]
            val firmAtNewList = newList[i]
            if (firmAtOldList.upgradeStatus == firmAtNewList.upgradeStatus
                && TextUtils.equals(firmAtOldList.version, firmAtNewList.version)
                && firmAtOldList.type == firmAtNewList.type
                && TextUtils.equals(firmAtOldList.currentVersion, firmAtNewList.currentVersion)
            ) {
                return false
            }
        }
        return true
    }

    /**
     * Forcing status 101 makes updateDevList remove the device's row, and WHAT_ALL_FINISHED
     * follows if that was the last row. A second call for the same device is dropped as a repeated
     * status.
     */
    override fun removeLatestVersionFirmware(statusBean: DevOtaStatusUIBean) {
        statusBean.status = 101
        statusBean.errorCode = "5000"
        dealWithDevOtaStatus(statusBean)
    }

    /**
     * Reads the raw list, whose firmware lists onStatusChanged trims as upgrades finish. Returns
     * null when the device is unknown or has no firmware left.
     */
    override fun getUpgradeClickChecker(devId: String): IUpgradeChecker? {
        val devBean = mOriginDataList.firstOrNull { item -> devId == item.devId }
        val firmwares = devBean?.upgradeList
        if (firmwares.isNullOrEmpty()) {
            return null
        }
        return MyUpgradeClickChecker(context, devId, firmwares)
    }

    override fun continueUpdate(devId: String, keepContinue: Boolean) {
        // Has no effect for a device without a registered plugin.
        mOtaPluginCollection[devId]?.continueUpgrade(keepContinue)
    }

    /**
     * The plugins are destroyed before unregisterDevListStatusListeners clears the map. In the
     * reverse order they would be lost before onDestroy is called on them.
     */
    override fun destroy() {
        mOtaUseCase?.onDestroy()
        mUpgradeDevUIList.clear()
        destroyOtaClientList()
        unregisterDevListStatusListeners()
    }

    private fun destroyOtaClientList() {
        for (entry in mOtaPluginCollection) {
            entry.value?.onDestroy()
        }
    }

    /**
     * The map is keyed by device id, so at most one plugin is removed and destroyed here.
     */
    override fun destroyOtaClient(devId: String) {
        //由于设备升级结束后将设备从当前list中移除了，所以这里不用遍历，单独取出移除OtaClient
        if (mOtaPluginCollection.isEmpty()) {
            return
        }
        if (mOtaPluginCollection.containsKey(devId)) {
            val client = mOtaPluginCollection.remove(devId)
            client?.onDestroy()
        }
    }

    /**
     * Returns the last status accepted by dealWithDevOtaStatus, or -1 when none was recorded.
     */
    override fun getCurrentDevStatus(devId: String): Int {
        return if (mOtaStatusMap.containsKey(devId)) {
            mOtaStatusMap[devId] ?: -1
        } else {
            -1
        }
    }

    /**
     * Holds one OTA plugin per device id. It is filled by registerDevListOtaStatusListeners and
     * startOta, and emptied by destroyOtaClient, splitUpgradedDevice and destroy.
     */
    private val mOtaPluginCollection: ConcurrentHashMap<String, IOtaLogicPlugin?> =
        ConcurrentHashMap()

    /*
    * 默认监听mUpgradeDevUIList显示列表中所有设备的升级状态
    * */
    private fun registerDevListOtaStatusListeners() {
        // When two rows share a devId, associate keeps the last pair.
        val otaClientList = mUpgradeDevUIList.associate {
            val devId = it.devId
            val client = newOtaPlugin(it.devId)
            client?.apply {
                setOtaStatusListener(mOtaListener)
            }
            devId to client
        }
        // Null plugins are filtered out because ConcurrentHashMap throws on null values.
        mOtaPluginCollection.putAll(otaClientList.filterValues { it != null })
        L.i(TAG, "registerDevListOtaStatusListeners, all plugins: $mOtaPluginCollection")
    }

    /*
    * 解除监听mUpgradeDevUIList所有设备的升级状态
    * */
    private fun unregisterDevListStatusListeners() {
        if (mOtaPluginCollection.isEmpty()) {
            return
        }
        // Only empties the map. destroy calls destroyOtaClientList first, so the plugins are
        // destroyed before they are dropped.
        mOtaPluginCollection.clear()
    }

    /**
     * Taken once at construction. When it is null, fetching and plugin creation silently do
     * nothing.
     */
    private var mOtaUseCase: IOtaUseCase? = OtaUseCaseManager.getInstance().getOtaUseCase()
    private fun newOtaPlugin(devId: String): IOtaLogicPlugin? {
        return mOtaUseCase?.obtainOtaLogicPlugin(devId)
    }

    /**
     * Removes the first row with devId and keeps its plugin. Only when no row matches is the
     * device's plugin removed and destroyed.
     */
    private fun splitUpgradedDevice(devId: String) {
        if (mUpgradeDevUIList.isEmpty()) {
            return
        }
        val iterator = mUpgradeDevUIList.iterator()
        var isExist = false
        while (iterator.hasNext()) {
            val upgradeDevUIBean = iterator.next()
            if (TextUtils.equals(devId, upgradeDevUIBean.devId)) {
                isExist = true
                iterator.remove()
                break
            }
        }
        if (!isExist) {
            if (mOtaPluginCollection.containsKey(devId)) {
                //设备不在UI列表中时，移除并销毁其OtaClient
                val client = mOtaPluginCollection.remove(devId)
                client?.onDestroy()
            }
        }
    }

    /**
     * Synchronized so listener callbacks are handled one at a time, and edits to mOriginDataList
     * and the status map do not interleave.
     */
    @Synchronized
    override fun onStatusChanged(status: Int, firmwareType: Int, devId: String, detail: Any?) {
        L.i(
            TAG, "onStatusChanged, devId: $devId, otaStatus: $status, firmwareType: $firmwareType" +
                    ", left devices: $mUpgradeDevUIList."
        )
        if (firmwareType == -1) {
            L.w(TAG, "invalid firmware type, ignore it.")
        }
        // An event whose detail is not a ThingDevUpgradeStatusBean is dropped without any UI
        // update.
        val devUpgradeBean = detail as? ThingDevUpgradeStatusBean ?: return
        //处理详情数据，包括升级进度/升级状态码等等
        val statusUIBean = devUpgradeBean.toStatusUIBean()
        // On status 3, every firmware entry of the reported type is removed from the device's raw
        // upgrade list. If no entry with a new version remains, the status is raised to 101 so the
        // row is removed. For example, a device with two pending firmware types stays listed after
        // the first finishes and leaves after the second.
        if (status == 3) {
            //寻找并从原设备列表中删除已经升级成功固件
            for (item in mOriginDataList) {
                if (TextUtils.equals(devUpgradeBean.devId, item.devId)) {
                    val list = item.upgradeList
                    val success = removeFirmwareIf(list) {
                        devUpgradeBean.firmwareType == it.type
                    }
                    L.i(
                        TAG, "remove firmware success from original data: $success, " +
                                "originData: $mOriginDataList"
                    )
                }
            }

            //如果升级成功的为整个设备最后一个可升级的固件，则更改升级状态为 #ALL_FINISHED
            val allUpgraded = isDevFirmwaresAllUpgraded(devId)
            if (allUpgraded) {
                L.i(TAG, "Dev is already no new versions, change it status to #ALL_FINISHED.")
                statusUIBean.status = 101
            }
        }
        dealWithDevOtaStatus(statusUIBean)
    }

    /**
     * Common end point for every status change. A status equal to the last one stored for the
     * device is dropped, and nothing is recorded while the UI list is empty. The new list is
     * posted first and only then becomes mUpgradeDevUIList.
     */
    internal fun dealWithDevOtaStatus(statusUIBean: DevOtaStatusUIBean) {
        val devId = statusUIBean.devId
        val status = statusUIBean.status
        if (mOtaStatusMap.containsKey(devId) && mOtaStatusMap[devId] == status) {
            //过滤掉重复状态
            return
        }
        if (mUpgradeDevUIList.isEmpty()) {
            return
        }

        // The status is recorded before the list update, so a later identical status is filtered
        // even when the device has no row.
        mOtaStatusMap[devId] = status
        // The row is looked up before updateDevList runs, because a 101 status removes it and its
        // name would be lost.
        val devBean = mUpgradeDevUIList.firstOrNull { item -> TextUtils.equals(devId, item.devId) }
        val newList = updateDevList(statusUIBean)

        statusUIBean.apply {
            devName = devBean?.devName
        }
        resultSuccess(WHAT_GET_OTA_STATUS, Pair(statusUIBean, newList))

        mUpgradeDevUIList = newList.toMutableList()
        //检测是否所以设备/固件版本更新完毕
        val success = checkIfAllLatest()
        // This check runs after every accepted status. When the last row leaves, WHAT_ALL_FINISHED
        // is posted and the stored new-version flag is cleared.
        if (success) {
            L.i(TAG, "All devices already latest version.")
            PreferencesUtil.set("home_dev_has_new_version", false)
            resultSuccess(WHAT_ALL_FINISHED, null)
        }

    }

    /*
    * @return true: 设备列表为空，UI中不再显示，回调通知上至上一页面 false:设备列表不为空
    * */
    private fun checkIfAllLatest(): Boolean {
        return mUpgradeDevUIList.isEmpty()
    }

    /**
     * Returns false when the raw list is empty or the device is missing, so then a status 3 never
     * turns into a row removal.
     */
    private fun isDevFirmwaresAllUpgraded(devId: String): Boolean {
        if (mOriginDataList.isEmpty()) {
            return false
        }
        val devBean = mOriginDataList.firstOrNull { TextUtils.equals(it.devId, devId) }
        return devBean != null && !OtaDataWrapper.hasNewVersion(devBean.upgradeList)
    }

    /**
     * Deletes through the iterator so items can be removed while walking the list. Returns whether
     * anything was removed.
     */
    private fun removeFirmwareIf(
        list: MutableList<UpgradeInfoBean>,
        filter: (UpgradeInfoBean) -> Boolean
    ): Boolean {
        var changed = false
        val iterator = list.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            if (filter(item)) {
                iterator.remove()
                changed = true
            }
        }
        return changed
    }


    /**
     * updateDev edits these copy() results, not the rows of the list the UI already holds.
     */
    private fun deepCopyOfOldList(
        sourceList: List<UpgradeDevUIBean>
    ): List<UpgradeDevUIBean> {
        return sourceList.toMutableList().map { it.copy() }
    }

    private fun updateDevList(statusBean: DevOtaStatusUIBean): List<UpgradeDevUIBean> {
        /*
        * 升级状态为 #ALL_FINISHED的时候，直接将其从UI列表中删除，这时直接升级完成
        * 升级状态为其他时候：升级完成说明该设备内固件可能还有待升级的，需要放在列表中显示
        * */
        if (statusBean.status == 101) {
            L.i(TAG, "Device all firmwares upgraded.")
            // splitUpgradedDevice edits mUpgradeDevUIList itself before the copy is taken, so the
            // returned list lacks the row.
            splitUpgradedDevice(statusBean.devId)
            return deepCopyOfOldList(mUpgradeDevUIList)
        }
        val newList = deepCopyOfOldList(mUpgradeDevUIList)
        newList.firstOrNull { TextUtils.equals(statusBean.devId, it.devId) }
            ?.apply {
                updateDev(this, statusBean)
            }
        return newList
    }

    /**
     * Maps the reported status to the row's otaStatus. 2, 3, 5 and 100 give 2. 4 and 7 give 4, or
     * 1 with canUpgrade false when the error code is 5013. Any other status gives 1. The firmware
     * type is copied in every case.
     */
    private fun updateDev(dev: UpgradeDevUIBean, statusBean: DevOtaStatusUIBean) {
        when (statusBean.status) {
            2, 3, 5, 100 -> {
                dev.otaStatus = 2
            }
            // For 4 and 7, a non-empty cloudStatusText becomes the warning in place of a locally
            // built one.
            4, 7 -> {
                //更新警告以及是否存在dp信息
                dev.warningRemind = if (statusBean.cloudStatusText.isNullOrEmpty()) {
                    getWarningText(statusBean.status, statusBean)
                } else {
                    statusBean.cloudStatusText
                }

                if (meetDpCondition(statusBean.errorCode)) {
                    dev.otaStatus = 4
                } else {
                    dev.canUpgrade = false
                    dev.otaStatus = 1
                }
            }
            else -> {
                dev.otaStatus = 1
            }
        }
        dev.firmwareType = statusBean.firmwareType
    }

    /**
     * Status 7 always gets the timeout string. Any other status gets the tip that OtaDataWrapper
     * builds from the device, error code and message.
     */
    private fun getWarningText(upgradeStatus: Int, statusBean: DevOtaStatusUIBean): String {
        return if (upgradeStatus == 7) {
            context.getString(R.string.ota_upgrade_timeout)
        } else {
            return OtaDataWrapper.getErrorTipByCode(
                context, statusBean.devId, statusBean.errorCode, statusBean.errorMsg,
            )
        }
    }

    /**
     * Returns true for every code except 5013, null included.
     */
    private fun meetDpCondition(code: String?): Boolean {
        //只针对5013的检测
        return !TextUtils.equals(code, "5013")
    }

    override fun batchOta(devList: List<String>) {
    }

    override fun onDestroy() {
    }
}
