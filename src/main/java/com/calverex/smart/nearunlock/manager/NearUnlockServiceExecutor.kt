/*
 * A singleton that ties geofence upkeep to home and device lifecycle. initExecutor registers home
 * observers, then asks the operator for cached geofences when the platform checks pass.
 * destroyExecutor removes registered fences and clears the operator's saved data and the stored
 * unlock info. When a home or device is removed, the operator deletes the matching fences, and
 * each returned entity id has its stored info cleared and near unlock ended. The per-home status
 * listener is attached only once a home bean with a non-zero id is known, from cache or from the
 * family detail observer.
 */
package com.calverex.smart.nearunlock.manager

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.MicroContext
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.commonbiz.api.family.OnFamilyDetailObserver
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.api.IThingHomeChangeListener
import com.calverex.smart.home.sdk.api.IThingHomeStatusListener
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.nearunlock.util.GpsUtil
import com.calverex.smart.nearunlock.util.LockGeoFenceUtil
import com.calverex.smart.nearunlock.util.PermissionUtil
import com.calverex.smart.sdk.ThingSdk
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.GroupBean

enum class NearUnlockServiceExecutor {
    INSTANCE;

    companion object {
        private const val TAG = "NearUnlockServiceExecutor"
    }
    fun initExecutor() {
        // 注册家庭监听，（多家庭，默认的为空）
        registerFamilyDetailObserver()
        // 注册地理围栏
        prepareRegisterGeoFence()
    }

    fun destroyExecutor() {
        unRegisterGeoFence()
    }

    // 监听家庭第一页
    fun registerFamilyDetailObserver() {
        val familyService = MicroContext.findServiceByInterface(
            AbsFamilyService::class.java.name
        ) as? AbsFamilyService
        if (familyService != null) {
            // home id > 0
            if (familyService.getCurrentHomeId() > 0) {
                val homeBean = ThingHomeSdk.getDataInstance().getHomeBean(familyService.getCurrentHomeId())
                if (homeBean != null) {
                    registerListenerWithHome(homeBean)
                } else {
                    // 缓存中没有家庭数据，等待家庭详情回调
                    familyService.registerFamilyDetailObserver(onFamilyDetailObserver)
                }
            } else { // home id <= 0
                // 添加回调监听，拉取默认的home id
                familyService.registerFamilyDetailObserver(onFamilyDetailObserver)
            }
        }
        // 注册 家庭列表数据监听
        ThingHomeSdk.getHomeManagerInstance().registerThingHomeChangeListener(thingHomeChangeListener)
    }

    /**
     * Of these callbacks, only onHomeRemoved acts.
     */
    private val thingHomeChangeListener = object : IThingHomeChangeListener {
        override fun onHomeInfoChanged(homeId: Long) {
        }

        override fun onSharedDeviceList(sharedDeviceList: MutableList<out DeviceBean>) {
        }

        override fun onSharedGroupList(sharedGroupList: MutableList<out GroupBean>) {
        }

        override fun onHomeRemoved(homeId: Long) {
            L.i(TAG, "onHomeRemoved, homeId: $homeId")

            // 删除该家庭下的围栏 (华为，google )
            var entityIdList:List<String> ?= null
            if (NearGeoFenceOperateManager != null) {
                val nearOperate = NearGeoFenceOperateManager.getGeoFenceOperateInstance()
               entityIdList = nearOperate?.deleteGeoFenceByHomeId(homeId)
            }
            // 删除围栏之后，清除SharePreference 数据，终止近场开锁
            entityIdList?.forEach {
                LockGeoFenceUtil.clearDevNearUnlockInfo(it)
                NearUnlockBusinessLogic.terminateNearUnlock(it)
            }
        }

        override fun onHomeAdded(homeId: Long) {
        }

        override fun onServerConnectSuccess() {

        }

        override fun onHomeInvite(homeId: Long, homeName: String) {
        }
    }

    private val thingHomeStatusListener = object : IThingHomeStatusListener {
        override fun onDeviceRemoved(devId: String) {
            L.i(TAG, "onDeviceRemoved, devId: $devId")
            // Does the same cleanup as onHomeRemoved, limited to fences of the removed device.
            val entityIdList = NearGeoFenceOperateManager.getGeoFenceOperateInstance()?.deleteGeoFenceByDevId(devId)
            entityIdList?.forEach {
                LockGeoFenceUtil.clearDevNearUnlockInfo(it)
                NearUnlockBusinessLogic.terminateNearUnlock(it)
            }
        }

        override fun onDeviceAdded(devId: String) {
        }

        override fun onGroupRemoved(groupId: Long) {
        }

        override fun onGroupAdded(groupId: Long) {
        }

        override fun onMeshAdded(meshId: String) {
        }
    }

    // 第一次默认的家庭
    private val onFamilyDetailObserver = OnFamilyDetailObserver { homeBean ->
        registerListenerWithHome(homeBean)
    }

    private fun registerListenerWithHome(homeBean: HomeBean?) {
        if (homeBean == null) {
            return
        }
        // 家庭首页数据更新监听（缓存中更新数据），dev和home change 分开去监听
        registerHomeStatusListener(homeBean)
    }

    private fun registerHomeStatusListener(homeBean: HomeBean?) {
        // A home id of 0 cannot take a status listener, so it is skipped.
        if (homeBean == null || homeBean.homeId == 0L) {
            return
        }
        val homeInstance = ThingHomeSdk.newHomeInstance(homeBean.homeId?:0)
        homeInstance.registerHomeStatusListener(thingHomeStatusListener)
    }

    // 进入首页，注册围栏
    private fun prepareRegisterGeoFence() {
        if (PermissionUtil.isHwPkg()) {
            // 获取缓存中全部围栏信息
            NearGeoFenceOperateManager.getGeoFenceOperateInstance()?.getGeoFenceInfoList()
        } else {
            // 判断NG开关、google 地图、定位开关，注册围栏
            if (PermissionUtil.checkGeofenceSupportNgSwitch() && PermissionUtil.isGoogleMapsInstalled()
                && GpsUtil.isOPen(ThingSdk.getApplication().applicationContext)) {
                // 获取缓存中全部围栏信息
                NearGeoFenceOperateManager.getGeoFenceOperateInstance()?.getGeoFenceInfoList()
            } else {
                L.e(TAG, "prepareRegisterGeoFence-- google NG switch close")
            }
        }
    }


    private fun unRegisterGeoFence() {
        // 删除注册的围栏，清空缓存数据源
        NearGeoFenceOperateManager.getGeoFenceOperateInstance()?.deleteGeoFenceByType()
        NearGeoFenceOperateManager.getGeoFenceOperateInstance()?.clearAllSaveDataSource()
        // 清空shareperfernce
        LockGeoFenceUtil.clearAllNearUnlockInfo()
    }
}
