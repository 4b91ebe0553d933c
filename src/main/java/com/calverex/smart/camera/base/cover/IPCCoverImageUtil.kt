/*
 * Keeps a process-wide cache of the latest cover images for camera devices and picks the image
 * path and key a caller should show. When the device list becomes ready or devices are added, and
 * the ipc_cover_image resource flag is true, it collects on an IO thread the devIds of the current
 * home's devices in category "sp". It then requests their covers through the station business,
 * passing a CoverImagesResultListener. getLatestCoverImage compares a cached cover's time against
 * the local encrypted snapshot to choose between the remote URL and a local path. Change events
 * only arrive after registerDevicesListener. removeDevicesListener unregisters them and calls
 * onDestroy on both business objects.
 */
package com.calverex.smart.camera.base.cover

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import com.alibaba.fastjson.JSONArray
import com.calverex.smart.android.network.Business
import com.calverex.smart.api.MicroContext
import com.calverex.smart.asynclib.schedulers.ThreadEnv
import com.calverex.smart.camera.ICameraResultCallback
import com.calverex.smart.camera.base.HomeDataManagerUtil
import com.calverex.smart.camera.base.business.HBusiness
import com.calverex.smart.camera.base.utils.FamilyManagerUtils
import com.calverex.smart.camera.utils.IPCCameraUtils
import com.calverex.smart.camera.utils.ImageEncryptionUtil
import com.calverex.smart.commonbiz.api.AbsDeviceService
import com.calverex.smart.commonbiz.api.OnDeviceServiceListener
import com.calverex.smart.homepage.trigger.api.AbsHomepageTriggerService
import com.calverex.smart.homepage.trigger.api.listener.DevicesListener
import com.calverex.smart.ipc.camera.ui.R
import com.calverex.smart.ipc.station.bean.SubDeviceCoverBean
import com.calverex.smart.ipc.station.business.CameraStationBusiness
import com.calverex.smart.ipc.yuv.monitor.utils.log.L
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.GroupBean
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

object IPCCoverImageUtil {
    private const val TAG = "IPCCoverImageUtil"

    /**
     * Created on first use. removeDevicesListener calls onDestroy on it.
     */
    private val panelBusiness : HBusiness by lazy { HBusiness() }

    private val cameraStationBusiness: CameraStationBusiness by lazy { CameraStationBusiness() }

    /**
     * Cleared before each request in getCoverImages and read in getLatestCoverImage while locked
     * on the list itself. getDeviceCovers hands out this same list inside the module.
     */
    private val deviceCovers = ArrayList<SubDeviceCoverBean>()

    /**
     * Looked up once when the object initializes. If it is null, safe calls skip registering and
     * unregistering listeners.
     */
    private val homepageTriggerService =
        MicroContext.findServiceByInterface<AbsHomepageTriggerService>(
            AbsHomepageTriggerService::class.java.name
        )

    private val absDeviceService =
        MicroContext.findServiceByInterface<AbsDeviceService>(AbsDeviceService::class.java.name)

    /**
     * Copy-on-write lets callbacks be added or removed while the list is being iterated.
     */
    private var coverListener = CopyOnWriteArrayList<ICameraResultCallback<Boolean>>()

    fun isSupportCoverShow(
        deviceId: String,
        context: Context?,
        listener: Business.ResultListener<Boolean>?
    ) {
        // A null context is only logged. coverOff then falls back to false and the ability request
        // still goes out.
        if (context == null) {
            L.e ("IPCCoverImageUtil", "context is Null")
        }
        // The ipc_cover_image flag is handed to CoverShowResultListener together with the caller's
        // listener and deviceId.
        val coverOff = context?.resources?.getBoolean(R.bool.ipc_cover_image) ?: false
        L.i ("IPCCoverImageUtil", "getSupportCoverAbility ")
        panelBusiness.getSupportCoverAbility(
            deviceId, CoverShowResultListener(listener,deviceId,coverOff)
        )
    }

    fun getCoverImages(devIds: ArrayList<String>) {
        // An empty list returns early, so the cache is left untouched.
        if (devIds.isEmpty()) {
            return
        }
        // All ids are sent as a single JSON array string, such as ["a","b"].
        val devIdsStr = JSONArray.toJSONString(devIds)
        // Clearing before the request means getLatestCoverImage falls back to local files until
        // new entries are stored.
        synchronized(deviceCovers) { deviceCovers.clear() }
        cameraStationBusiness.requestCameraGatewayCover(
            devIdsStr,
            CoverImagesResultListener()
        )
    }

    /**
     * 获取最新每个设备最新封面
     */
    fun getLatestCoverImage(devId: String, callback: CoverCallback) {
        // The modification time of this local encrypted snapshot decides whether a cached remote
        // cover is newer.
        val defaultCoverLocal = IPCCameraUtils.silenceSnapshotPath(devId) + "encrypt_thing_camera.jpg"
        // The size is read without the lock as a quick empty check. The scan itself runs under the
        // lock.
        if (deviceCovers.size > 0) synchronized(deviceCovers) {
            var resultSize = deviceCovers.size
            for (i in 0 until resultSize) {
                if (devId == deviceCovers[i].devId) {
                    val coverTime = deviceCovers[i].time
                    val file = File(defaultCoverLocal)
                    // Cover time is compared in seconds, so lastModified milliseconds are divided
                    // by 1000. A cover time of 100 against a file modified at 99500 ms (99 s)
                    // picks the remote URL.
                    if (!file.exists() || coverTime > file.lastModified() / 1000) {
                        val picUrl = deviceCovers[i].picUrl
                        callback.onResult(picUrl,deviceCovers[i].encryption.key)
                        return
                    }
                    // The local cover is up to date, fall back to it
                    break
                }
            }
        }
        // Reached when no cached entry matches this devId or when the local file is at least as
        // new as the cover.
        val file = File(defaultCoverLocal)
        if (file.exists() && file.isFile) {
            // A millisecond timestamp is appended to the path, so every call returns a different
            // string. The key for the encrypted file comes from ImageEncryptionUtil.
            callback.onResult(defaultCoverLocal+"_"+System.currentTimeMillis(), ImageEncryptionUtil.getK(devId))
        } else {
            // Without the encrypted snapshot, the plain thing_camera.jpg path is returned with an
            // empty key, whether or not that file exists.
            val thingCameraPic = IPCCameraUtils.silenceSnapshotPath(devId) + "thing_camera.jpg"
            callback.onResult(thingCameraPic+"_"+System.currentTimeMillis(),"")
        }
    }

    /**
     * The devIds argument is only logged. The list actually requested is rebuilt from the current
     * home and shadows it.
     */
    private fun onDeviceListChanged(devIds: List<String>?) {
        L.i(TAG, "onDeviceListChanged $devIds")
        if (MicroContext.getApplication().resources.getBoolean(R.bool.ipc_cover_image)) {
            ThreadEnv.io().execute {
                val devIds = ArrayList<String>()
                val homeId = FamilyManagerUtils.getCurrentHomeId()
                val dataInstance = HomeDataManagerUtil.getDataInstance()
                val homeBean = dataInstance?.getHomeBean(homeId)
                val devList = homeBean?.deviceList
                L.i(TAG, "list changed")
                devList?.forEach {
                    // Only devices whose product category is "sp" are included.
                    if (TextUtils.equals(it.productBean.category, "sp")) {
                        devIds.add(it.devId)
                    }
                }
                getCoverImages(devIds)
            }
        }
    }

    fun registerDevicesListener(){
        homepageTriggerService?.registerDevicesListener(homeDevListener)
        absDeviceService?.registerDeviceServiceListener(onDeviceStatusListener)
    }

    /**
     * Also destroys both business objects and drops every registered cover callback.
     */
    fun removeDevicesListener(){
        homepageTriggerService?.unregisterDevicesListener(homeDevListener)
        absDeviceService?.unregisterDeviceServiceListener(onDeviceStatusListener)
        panelBusiness.onDestroy()
        cameraStationBusiness.onDestroy()
        coverListener.clear()
    }

    /**
     * Device-ready events pass null, which is harmless because onDeviceListChanged only logs its
     * argument.
     */
    private val homeDevListener = object :DevicesListener {

        override fun onDevicesReady(activity: Activity) {
            onDeviceListChanged(null)
        }

    }

    /**
     * Of these callbacks only onDevicesAdd acts. All the others have empty bodies.
     */
    private val onDeviceStatusListener : OnDeviceServiceListener = object :OnDeviceServiceListener{
        override fun onShareDeviceChanged(deviceBeans: List<DeviceBean>?) {
        }

        override fun onDevicesAdd(devIds: MutableList<String>?, roomRelationChanged: Boolean) {
            L.i(TAG, "onDevicesAdd $devIds")
            // A null id list triggers no refresh.
            devIds?.let { onDeviceListChanged(devIds) }

        }

        override fun onDeviceRemoved(devId: String?) {
        }

        override fun onDeviceNameChanged(devId: String?, name: String?) {
        }

        override fun onShareGroupChanged(groupBeans: MutableList<GroupBean>?) {
        }

        override fun onShareFamilyRemoved() {
        }

        override fun onGroupAdd(groupId: Long) {
        }

        override fun onGroupDissolved(groupId: Long) {
        }

        override fun onGroupNameChanged(groupId: Long, name: String?) {
        }

    }

    fun registerCoversListener(callback: ICameraResultCallback<Boolean>) {
        // addIfAbsent keeps the same callback from being registered twice.
        coverListener.addIfAbsent(callback)
    }

    fun removeCoversListener(callback: ICameraResultCallback<Boolean>) {
        coverListener.remove(callback)
    }

    /**
     * Returns the live list instead of a copy, which is the same object this class locks on.
     */
    internal fun getDeviceCovers() = deviceCovers

    internal fun getCoverListener() = coverListener
}
