package com.calverex.smart.bluet.family

import com.calverex.smart.home.sdk.bean.HomeBean

/** Hands the cached detail of the current home to the manager. */
class FamilyCacheObserver(private val manager: FamilyDeviceListManager) {

    fun onFamilyDetailCache(homeBean: HomeBean) {
        manager.homeDataChanged(homeBean)
    }
}
