/*
 * Feeds a device-list callback with home data for the current family. start stores the callback,
 * registers an async family-detail observer and a family-shift observer on the family service, and
 * adds a status listener on the current home. Each accepted HomeBean goes through homeDataChanged
 * into one shared HomeBeanWrapper, which is then handed to the callback. stop undoes each
 * registration and clears the callback, so start can run again afterwards.
 */
package com.calverex.smart.bluet.family

import com.calverex.smart.android.common.utils.NetworkUtil
import com.calverex.smart.api.MicroContext
import com.calverex.smart.bluet.api.IDeviceListChangeCallback
import com.calverex.smart.bluet.api.IDeviceListManager
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.commonbiz.api.family.OnAsyncFamilyDetailObserver
import com.calverex.smart.commonbiz.api.family.OnFamilyChangeObserver
import com.calverex.smart.commonbiz.api.family.OnFamilyDetailCloudObserver
import com.calverex.smart.home.sdk.api.IThingHome
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.sdk.ThingSdk

class FamilyDeviceListManager : IDeviceListManager {

    private val service: AbsFamilyService by lazy {
        MicroContext.getServiceManager().findServiceByInterface(AbsFamilyService::class.java.name)
    }

    /**
     * Built once with no HomeBean; homeDataChanged overwrites its homeBean, so the callback
     * receives this same object on every change.
     */
    private val dataSource: HomeBeanWrapper by lazy {
        HomeBeanWrapper(null, service)
    }

    /**
     * A second start before stop returns early, keeping the first callback and registering nothing
     * twice.
     */
    private var started: Boolean = false

    private var thingHome: IThingHome? = null

    private var callback: IDeviceListChangeCallback? = null

    private val familyShiftObserver: OnFamilyChangeObserver by lazy {
        OnFamilyChangeObserver { _, _ ->
            // 当家庭切换完成时，需要重新设置家庭监听才能监听到新的数据
            thingHome?.unRegisterHomeStatusListener(homeStatusListener)

            // 注册新家庭的监听
            thingHome = service.thingHome
            thingHome?.registerHomeStatusListener(homeStatusListener)
        }
    }

    private val homeStatusListener: HomeStatusListener by lazy {
        HomeStatusListener(this)
    }

    private val familyCacheObserver: FamilyCacheObserver by lazy {
        FamilyCacheObserver(this)
    }

    private val asyncRemoteObserver: OnAsyncFamilyDetailObserver by lazy {
        OnAsyncFamilyDetailObserver { bean, isEnd ->
            // isEnd为true时，仅在网络不可用时更新数据
            if (isEnd == true) {
                if (!NetworkUtil.networkAvailable(ThingSdk.getApplication())) {
                    homeDataChanged(bean)
                }
            } else {
                homeDataChanged(bean)
            }
        }
    }

    private val familyRemoteObserver: OnFamilyDetailCloudObserver =
        OnFamilyDetailCloudObserver {
            homeDataChanged(it)
        }

    internal fun homeDataChanged(homeBean: HomeBean) {
        // Does nothing while no callback is set (before start and after stop), so the wrapper is
        // only updated while started.
        callback?.let {
            dataSource.homeBean = homeBean
            it.onDeviceListChanged(dataSource)
        }
    }

    override fun start(callback: IDeviceListChangeCallback) {
        if (started) return
        started = true

        thingHome = service.thingHome
        this.callback = callback

        // 设置远程数据监听
        service.registerAsyncFamilyDetailObserver(asyncRemoteObserver)
        service.registerFamilyShiftObserver(familyShiftObserver)
        thingHome?.registerHomeStatusListener(homeStatusListener)
    }

    override fun stop() {
        // 取消远程数据监听
        service.unregisterAsyncFamilyDetailObserver(asyncRemoteObserver)
        // 取消家庭切换监听
        service.unRegisterFamilyShiftObserver(familyShiftObserver)

        thingHome?.unRegisterHomeStatusListener(homeStatusListener)
        // Cleared so the next start reads a fresh home from the service.
        thingHome = null

        this.callback = null

        started = false
    }
}
