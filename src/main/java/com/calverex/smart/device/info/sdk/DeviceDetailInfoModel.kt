/*
 * Collects a device's detail info (SIM ICCID, cellular RSRP, Zigbee channel, signal strength, LAN
 * and public IP, MAC, Wi-Fi signal, Matter vendor name and BLE connect ability) and hands it to a
 * callback as one DeviceDetailInfo. The init block resolves the device bean and a device instance
 * through PluginManager. getDeviceDetailInfo then launches a coroutine that gathers one result per
 * applicable query, folds the results together with mergeDeviceDetailInfo, and sets the id,
 * timezone and connect ability last. Each callback-based query becomes a suspend call through
 * suspendCancellableCoroutine and is finished by resumeAndCancel, which resumes at most once.
 * Every launch is a child of queryJob, so onDestroy stops them all.
 */
package com.calverex.smart.device.info.sdk

import android.text.TextUtils
import com.calverex.sdk.core.PluginManager
import com.calverex.sdk.os.ThingOSBLE
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.device.DeviceBusinessDataManager
import com.calverex.smart.device.info.DeviceInfoBean
import com.calverex.smart.device.info.IDeviceInfoManager
import com.calverex.smart.device.info.sdk.api.DeviceDetailInfoCallback
import com.calverex.smart.device.info.sdk.bean.ConnectAbility
import com.calverex.smart.device.info.sdk.bean.DeviceDetailInfo
import com.calverex.smart.interior.api.IThingDevicePlugin
import com.calverex.smart.sdk.api.IThingDataCallback
import com.calverex.smart.sdk.api.IThingDevice
import com.calverex.smart.sdk.api.IThingMatterDevicePlugin
import com.calverex.smart.sdk.api.IThingMatterMultipleFabricDevice
import com.calverex.smart.sdk.api.WifiSignalListener
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.ThingMatterAttributeBasicInfo
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Holds device state resolved once in init for the constructor's deviceId; getDeviceDetailInfo
 * takes its own deviceId, but the timezone and the choice of queries still come from this bean.
 */
class DeviceDetailInfoModel (deviceId: String) {

    companion object{
        /**
         * Keys read from the meta map of the DeviceInfoBean in queryDeviceBasicInfo.
         */
        const val ICCID = "iccid"
        const val RSRP = "rsrp"
        const val ZIG_CHANNEL = "zigChannel"
    }
    /**
     * Either value can be null when the device plugin is missing or returns nothing for the id, so
     * later code reaches them only through safe calls.
     */
    private var deviceBean : DeviceBean?
    private var iThingDevice: IThingDevice?
    var deviceInfoManager: IDeviceInfoManager? = null
    /**
     * Parent job of every launch in getDeviceDetailInfo. As a SupervisorJob, a failing child
     * cancels neither it nor other children; once onDestroy cancels it, later launches with it
     * start already cancelled, so the model cannot be reused.
     */
    private val queryJob = SupervisorJob()

    init {
        deviceInfoManager = DeviceBusinessDataManager.getInstance().deviceInfoManager

        val devicePlugin = PluginManager.service(IThingDevicePlugin::class.java)
        deviceBean = devicePlugin?.thingDeviceDataInstance?.getDeviceBean(deviceId)
        iThingDevice = devicePlugin?.newDeviceInstance(deviceId)
    }

    fun getDeviceDetailInfo(deviceId: String, callback: DeviceDetailInfoCallback) {
        // Starts empty; each query result is merged into it in list order.
        var deviceDetailInfo = DeviceDetailInfo()
        // GlobalScope plus queryJob adds no dispatcher, so the body and the callback run on
        // Dispatchers.Default, not on the main thread.
        GlobalScope.launch(queryJob) {
            val list = queryDeviceDetailInfo(deviceId)
            for (mergeDeviceDetailInfo in list) {
                deviceDetailInfo = mergeDeviceDetailInfo(mergeDeviceDetailInfo, deviceDetailInfo)
            }
            // These three fields are set after merging, so they replace any value a query
            // returned, including connectAbility.
            deviceDetailInfo.let {
                it.devId = deviceId
                it.timezone = deviceBean?.timezoneId
                it.connectAbility = getConnectAbility(deviceId)
                callback.onDeviceDetailInfoResult(it)
            }
        }
    }

    /**
     * Copies only the non-null fields of mergeInfo onto resultInfo and returns that same object; a
     * null mergeInfo from a failed or timed-out query changes nothing. When two results carry the
     * same field, the later one in the list wins.
     */
    private fun mergeDeviceDetailInfo(mergeInfo: DeviceDetailInfo?, resultInfo: DeviceDetailInfo): DeviceDetailInfo {
        mergeInfo?.let {
            if (it.iccid != null) {
                resultInfo.iccid = it.iccid
            }
            if (it.netStrength != null) {
                resultInfo.netStrength = it.netStrength
            }
            if (it.lanIp != null) {
                resultInfo.lanIp = it.lanIp
            }
            if (it.ip != null) {
                resultInfo.ip = it.ip
            }
            if (it.mac != null) {
                resultInfo.mac = it.mac
            }
            if (it.channel != null) {
                resultInfo.channel = it.channel
            }
            if (it.connectAbility != null) {
                resultInfo.connectAbility = it.connectAbility
            }
            if (it.rsrp != null) {
                resultInfo.rsrp = it.rsrp
            }
            if (it.wifiSignal != null) {
                resultInfo.wifiSignal = it.wifiSignal
            }
            if (it.vendorName != null) {
                resultInfo.vendorName = it.vendorName
            }
        }

        return resultInfo
    }

    /**
     * Maps the BLE manager's code: 0 gives PHONE_AND_GATEWAY, 1 gives GATEWAY and 2 gives PHONE;
     * any other value, for example 3 or -1, gives UNKNOWN.
     */
    private fun getConnectAbility(deviceId: String): ConnectAbility {
        return when(ThingOSBLE.manager().getBleConnectAbility(deviceId)) {
            0 -> {
                ConnectAbility.PHONE_AND_GATEWAY
            }
            1 -> {
                ConnectAbility.GATEWAY
            }
            2 -> {
                ConnectAbility.PHONE
            }
            else -> {
                ConnectAbility.UNKNOWN
            }
        }
    }

    /**
     * Builds the list in a fixed order: basic info always, then Matter info, then Wi-Fi signal,
     * each only when its condition holds; awaitAll returns the values in that same order.
     */
    private suspend fun queryDeviceDetailInfo(deviceId: String) : List<DeviceDetailInfo?> {
        val deferredList = mutableListOf<Deferred<DeviceDetailInfo?>>()
        deferredList.add(getDeviceBasicInfoAsync(deviceId))
        // Matter vendor info is requested only for a tripartite Matter device that is not virtual
        // and for which the Matter plugin yields an instance.
        if (deviceBean?.isTripartiteMatter == true && getMatterSdkInstance(deviceId) != null) {
            if (deviceBean!=null && !deviceBean!!.isVirtual){
                deferredList.add(getMatterInfoAsync(deviceId))
            }

        }
        // The Wi-Fi signal query needs a device instance and a non-virtual bean; a null deviceBean
        // skips the whole block.
        if (iThingDevice != null) {
            deviceBean?.apply {
                isVirtual.let { isVirtual ->
                    if (!isVirtual) {
                        val hasWifi = productBean?.hasWifi() == true
                        val capability = productBean?.capability
                        // The check tests bit 20 of the capability, so other set bits do not
                        // matter. For example, both 1048576 and 3145728 pass. A Wi-Fi product
                        // passes whatever its capability is.
                        if (hasWifi || (capability != null && (((capability shr 20) and 1) == 1))) {
                            deferredList.add(getWifiSignalAsync())
                        }
                    }
                }
            }
        }
        // Any entry may be null, and mergeDeviceDetailInfo skips those entries.
        return deferredList.awaitAll()
    }

    private suspend fun getWifiSignalAsync(): Deferred<DeviceDetailInfo?> {
        return coroutineScope {
            async {
                queryWifiSignal()
            }
        }
    }

    private suspend fun queryWifiSignal(): DeviceDetailInfo? {
        // Gives null if no answer comes within 5 seconds, including when iThingDevice is null and
        // requestWifiSignal is never called.
        return withTimeoutOrNull<DeviceDetailInfo?>(5000L) {
            suspendCancellableCoroutine { continuation ->
                iThingDevice?.requestWifiSignal(object : WifiSignalListener {
                    override fun onSignalValueFind(signal: String?) {
                        val deviceDetailInfo = DeviceDetailInfo()
                        // Parses the signal text as a double and truncates toward zero, so "-45.7"
                        // becomes -45; text that is not a number leaves wifiSignal null but still
                        // returns an object.
                        deviceDetailInfo.wifiSignal = signal?.toDoubleOrNull()?.toInt()
                        resumeAndCancel(continuation, deviceDetailInfo)
                    }

                    override fun onError(errorCode: String?, errorMsg: String?) {
                        // An error resolves to null, the same as a timeout, so the merge just
                        // skips this source.
                        resumeAndCancel(continuation, null)
                    }

                })

            }
        }
    }

    private suspend fun getMatterInfoAsync(mDevId: String): Deferred<DeviceDetailInfo?> {
        return coroutineScope {
            async {
                queryMatterInfo(mDevId)
            }
        }
    }

    private suspend fun queryMatterInfo(mDevId: String) : DeviceDetailInfo? {
        // Uses the same 5-second limit as the Wi-Fi query; with a null Matter instance no request
        // is made and the timeout produces null.
        val matterVendorInfo = withTimeoutOrNull<DeviceDetailInfo?>(5000L) {
            suspendCancellableCoroutine<DeviceDetailInfo?> { continuation ->
                val matterSdkInstance: IThingMatterMultipleFabricDevice? =
                    getMatterSdkInstance(mDevId)
                matterSdkInstance?.queryAttributeBasicInfo(object :
                    IThingDataCallback<ThingMatterAttributeBasicInfo> {
                    override fun onSuccess(result: ThingMatterAttributeBasicInfo?) {
                        DeviceDetailInfo().apply {
                            // A null result still resumes with an object whose vendorName is null.
                            vendorName = result?.vendorName
                            resumeAndCancel(continuation, this)
                        }
                    }

                    override fun onError(errorCode: String, errorMessage: String) {
                        resumeAndCancel(continuation, null)
                    }
                })
            }
        }
        return matterVendorInfo
    }

    /**
     * Returns null when the Matter plugin is not registered.
     */
    private fun getMatterSdkInstance(mDevId: String): IThingMatterMultipleFabricDevice? {
        val iThingMatterDevicePlugin: IThingMatterDevicePlugin? =
            PluginManager.service(IThingMatterDevicePlugin::class.java)
        return iThingMatterDevicePlugin?.newMatterMultipleFabricDeviceInstance(mDevId)
    }

    private suspend fun getDeviceBasicInfoAsync(deviceId: String): Deferred<DeviceDetailInfo?> {
        return coroutineScope {
            async {
                queryDeviceBasicInfo(deviceId)
            }
        }
    }

    private suspend fun queryDeviceBasicInfo(deviceId: String): DeviceDetailInfo? {
        // Unlike the Wi-Fi and Matter queries, this one has no timeout, so the launch waits until
        // the listener answers or queryJob is cancelled.
        return suspendCancellableCoroutine { continuation ->
            val resultListener: Business.ResultListener<DeviceInfoBean> =
                object : Business.ResultListener<DeviceInfoBean> {
                    override fun onSuccess(
                        businessResponse: BusinessResponse?,
                        deviceInfoBean: DeviceInfoBean?,
                        apiName: String?
                    ) {
                        if (deviceInfoBean == null) {
                            resumeAndCancel(continuation, null)
                            return
                        }
                        val deviceDetailInfo = DeviceDetailInfo()
                        deviceInfoBean.meta?.let {
                            if (it.containsKey(ICCID)) {
                                // Meta values are untyped, so each one is converted from whatever
                                // type the map holds.
                                deviceDetailInfo.iccid = it.get(ICCID)?.toString()
                            }
                            if (it.containsKey(RSRP)) {
                                // A Number is truncated to Int; otherwise the text is parsed, so
                                // "-98.6" gives -98 and "n/a" gives null.
                                deviceDetailInfo.rsrp = it.get(RSRP)?.let { value ->
                                    (value as? Number)?.toInt() ?: value.toString().toDoubleOrNull()?.toInt()
                                }
                            }
                            if (it.containsKey(ZIG_CHANNEL)) {
                                deviceDetailInfo.channel = it.get(ZIG_CHANNEL)?.toString()
                            }
                        }
                        // devStrength is stored as text, and a null value stays null.
                        deviceDetailInfo.netStrength = deviceInfoBean.devStrength?.toString()
                        deviceDetailInfo.lanIp = deviceInfoBean.lanIp
                        deviceDetailInfo.ip = deviceInfoBean.ip
                        deviceDetailInfo.mac = deviceInfoBean.mac
                        resumeAndCancel(continuation, deviceDetailInfo)
                    }

                    override fun onFailure(
                        businessResponse: BusinessResponse?,
                        deviceInfoBean: DeviceInfoBean?,
                        apiName: String?
                    ) {
                        resumeAndCancel(continuation, null)
                    }
                }

            // If deviceBean is null, or deviceInfoManager is null (apply is skipped and the let
            // yields null), the run block resumes with null and no request is sent.
            deviceBean?.let {
                deviceInfoManager?.apply {
                    when {
                        // A non-virtual BLE mesh device whose communicationId differs from
                        // deviceId is queried as a mesh sub-device through its parent; every other
                        // case uses the direct device query.
                        it.isBleMesh && !TextUtils.equals(it.communicationId, deviceId) && !it.isVirtual -> {
                            queryMeshSubDeviceInfo(it.parentId?:"", deviceId, resultListener)
                        }

                        else -> {
                            queryDeviceInfo(deviceId, resultListener)
                        }
                    }
                }
            }?:run {
                resumeAndCancel(continuation, null)
            }
        }
    }




    /**
     * The isActive check makes the first answer win: a second listener call, or one that arrives
     * after withTimeoutOrNull has cancelled the wait, is ignored instead of failing on a double
     * resume. Exceptions here are printed, not passed on.
     */
    private fun resumeAndCancel(continuation: CancellableContinuation<DeviceDetailInfo?>, deviceDetailInfo: DeviceDetailInfo?) {
        try {
            if (continuation.isActive) {
                continuation.resume(deviceDetailInfo)
                continuation.cancel()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * This releases both the info manager and the device instance. Queries still waiting are
     * cancelled, and their callback is not called.
     */
    fun onDestroy() {
        // Cancelling queryJob cancels the running launch and its suspended queries before the
        // managers are released.
        queryJob.cancel()
        deviceInfoManager?.onDestroy()
        iThingDevice?.onDestroy()
    }
}
