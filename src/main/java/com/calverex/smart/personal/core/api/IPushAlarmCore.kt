/*
 * Declares the alarm push operations: counting SMS and phone notification uses, getting a
 * mini-program code, sending a test phone alarm, and reading paged device lists and per-device
 * configs. Most calls are keyed by gid and serverType, and every result comes through a non-null
 * Business.ResultListener. Updates pass the chosen configIds as one String.
 */
package com.calverex.smart.personal.core.api

import com.calverex.smart.android.network.Business
import com.calverex.smart.personal.core.bean.AlarmTimesCount
import com.calverex.smart.personal.core.bean.WarnDeviceBean
import com.calverex.smart.personal.core.bean.WarnDeviceConfig

/**
 * 个人中心报警推送业务
 */
interface IPushAlarmCore {
    //获取短信通知开启次数以及剩余开启次数
    fun getAlarmSMSTimesCount(notificationType:String, listener: Business.ResultListener<AlarmTimesCount>)

    //获取电话通知剩余开启次数
    fun getAlarmPhoneTimesCount(listener: Business.ResultListener<AlarmTimesCount>)

    //获取微信公众号code
    fun getAlarmMiniAppCode(gid: String, serverType: String, listener: Business.ResultListener<String>)

    //发送电话报警通知测试
    fun sendAlarmPhoneAudition(gid: String, listener: Business.ResultListener<Int>)

    //获取设备列表
    fun getWarnDeviceList(gid: String, serverType: String, pageNo:Int, pageSize:Int,listener: Business.ResultListener<WarnDeviceBean>)

    //获取单个设备配置
    fun getWarnDeviceConfig(gid: String, serverType: String, deviceId:String,listener: Business.ResultListener<ArrayList<WarnDeviceConfig>>)


    //更新单个设备配置
    fun updateWarnDeviceConfig(gid: String, serverType: String, deviceId:String, configIds:String,listener: Business.ResultListener<Boolean>)

    /**
     * Lifecycle hook for ending the alarm core's use.
     */
    fun onDestroy()

}
