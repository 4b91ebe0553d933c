/*
 * Singleton that keeps one device's value-added status in memory and answers popup, service-period
 * and URL queries from it. Until setValueAddData supplies data, the queries fall back to no popup,
 * in service and an empty URL. The isInServer(devId) overload instead parses locally cached JSON,
 * fetched through a lazily created ValuesAddService.
 */
package com.calverex.smart.outdoor.outdoor.plugin.values.add.util

import com.alibaba.fastjson.JSON
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.outdoor.outdoor.plugin.values.add.api.DeviceValuesAddStatusBean
import com.calverex.smart.outdoor.outdoor.plugin.values.add.api.ValuesAddService
import java.net.MalformedURLException
import java.net.URL

object ValueAddManager {
    private const val TAG = "ValueAddManager"
    /**
     * Created on first access, and only isInServer(devId) reads it.
     */
    private val valuesAddService: ValuesAddService by lazy { valuesAddServiceInit() }

     var valueAddDataInfo : DeviceValuesAddStatusBean? = null

     fun setValueAddData(data: DeviceValuesAddStatusBean?){
        valueAddDataInfo =data
    }

    fun isShowPopup(): Boolean {
        return if (valueAddDataInfo?.isPidHadVAS ==true) {
            // A popup is due only when the product has VAS and hadPopup is still false; a null
            // bean gives false.
            valueAddDataInfo?.let { !it.hadPopup?:false } ?:false
        } else {
            false
        }
    }
    fun setShowPopup(isShow: Boolean)  {
        valueAddDataInfo?.hadPopup = isShow
    }

    fun isInServer() : Boolean {
        return if (valueAddDataInfo?.isPidHadVAS?:false) {
            valueAddDataInfo?.inService ?: true
        } else {
            true
        }
    }

    fun isInServer(data: DeviceValuesAddStatusBean?) : Boolean {
        val isPidHadVAS = data?.isPidHadVAS ?: false
        // Missing data counts as in service: null gives isPidHadVAS false, so the result is true.
        val inService = data?.inService ?: true
        L.i(TAG,"isInServer  inService=$inService,isPidHadVAS=$isPidHadVAS")
        return if (isPidHadVAS) {
            inService
        } else {
            true
        }
    }

    /**
     * 根据本地缓存的状态判断设备是否在服务期内
     */
    fun isInServer(devId : String) : Boolean {
        val deviceValuesAddLocalStatus = valuesAddService.getDeviceValuesAddLocalStatus(devId)
        L.d(TAG,"checkIsBleDevice deviceValuesAddLocalStatus=$deviceValuesAddLocalStatus")
        // 解析本地缓存的状态
        val deviceValuesAddStatusBean =
            if (!deviceValuesAddLocalStatus.isBlank()) JSON.parseObject(
                deviceValuesAddLocalStatus,
                DeviceValuesAddStatusBean::class.java)
            else null
        // A blank cache gives null here, which counts as in service.
        return isInServer(deviceValuesAddStatusBean)
    }

    fun getCommodityUrl(): String{
        return valueAddDataInfo?.commodityUrl?:""
    }

    fun isSupportValueAdd(): Boolean{
        // Needs both a non-blank URL and service; for example, an empty URL gives false even when
        // in service.
        val isSupportValueAdd = getCommodityUrl().isNotBlank() && isInServer()
        L.i(TAG,"getIsSupportValueAdd  isSupportValueAdd=$isSupportValueAdd")
        return isSupportValueAdd
    }

    @Throws(MalformedURLException::class)
    fun getOrderListUrl(commodityUrl: String): String {
        // Parsing only logs the host and protocol, and throws MalformedURLException for a bad
        // string; the stored commodityUrl is returned, not the argument.
        val url = URL(commodityUrl)
        val oldHost = url.host
        val oldProtocol = url.protocol
        L.d(TAG,"getOrderListUrl  host=$oldHost  protocol=$oldProtocol")
        return valueAddDataInfo?.commodityUrl ?: ""
    }
}
