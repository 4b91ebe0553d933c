/*
 * Declares OTA-related device operations as asynchronous calls. Each query takes identifiers and a
 * non-null Business.ResultListener typed to the bean it delivers, so results arrive through
 * callbacks rather than return values. onDestroy takes no listener and returns nothing.
 */
package com.calverex.smart.device.ota

import com.calverex.smart.android.blemesh.bean.BLEUpgradeBean
import com.calverex.smart.android.network.Business
import com.calverex.smart.device.ota.bean.OTAProgressBean
import com.calverex.smart.device.ota.bean.RssiSupportBean
import com.calverex.smart.device.ota.bean.UpgradeDevListBean

interface IDeviceOTAManager {
    /*OTA升级状态查询接口*/
    fun queryOTAProgress(devId: String?, cid: Int, listener: Business.ResultListener<OTAProgressBean>)

    /*获取设备升级信息*/
    fun getBLEOTAUpgradeInfo(id: String?, resultListener: Business.ResultListener<ArrayList<BLEUpgradeBean>>)

    fun queryHasUpgradeInfoDeviceList(gId: String?, resultListener: Business.ResultListener<UpgradeDevListBean>)

    fun queryDeviceRssi(devId: String?, listener: Business.ResultListener<RssiSupportBean>)

    /**
     * 通知销毁
     */
    fun onDestroy()
}
