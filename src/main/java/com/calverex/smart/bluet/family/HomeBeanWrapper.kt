/*
 * Exposes a HomeBean as a device data source; the relation id comes from the service's current
 * home, not from the bean.
 */
package com.calverex.smart.bluet.family

import com.calverex.smart.bluet.api.IDeviceDataSource
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.sdk.bean.DeviceBean

class HomeBeanWrapper(var homeBean: HomeBean?, val service: AbsFamilyService) :
    IDeviceDataSource {

    override fun getRelationId(): Long = service.currentHomeId

    override fun getDeviceList(): List<DeviceBean> {
        // A new list is built on each call, with owned devices first and then shared ones; a null
        // bean or a null list adds nothing.
        val list: MutableList<DeviceBean> = ArrayList()
        homeBean?.deviceList?.let {
            list.addAll(it)
        }
        homeBean?.sharedDeviceList?.let {
            list.addAll(it)
        }
        return list
    }
}
