/*
 * Declares message-center operations: finding the family that owns a scene or device, marking
 * messages read in full or by source id, reading and setting push switches by type, and managing
 * the devices chosen for push. Every operation reports through a nullable Business.ResultListener,
 * so callers may fire a request without listening for its result. savePushDeviceList and
 * saveFinalPushDeviceList both take device ids, one to save the current selection and one to
 * confirm it. getLineUUid combines a uid, a native URL and an app id.
 */
package com.calverex.smart.personal.core.api

import com.calverex.smart.android.network.Business
import com.calverex.smart.personal.core.bean.FamilyGroupBean
import com.calverex.smart.personal.core.bean.LinePushDeviceBean

/**
 * 个人中心业务
 */
interface IPersonalMessageCore {
    /**
     * 获取场景所属的家庭
     */
    fun getFamilyByScene(sceneId: String?, listener: Business.ResultListener<FamilyGroupBean>?)

    /**
     * 获取设备归属的家庭id
     */
    fun getFamilyByDevice(devId: String?, listener: Business.ResultListener<FamilyGroupBean>?)

    /**
     * 读取所有的消息
     */
    fun readAllMessage(msgType: Int, listener: Business.ResultListener<Boolean>?)

    /**
     * 读取指定srcId的消息
     *
     * @param msgType 消息类型
     * @param msgSrcIds 支持的消息ID
     */
    fun readMessageList(msgType: Int, msgSrcIds: String?, listener: Business.ResultListener<Boolean>?)

    /**
     * 获取推送消息开关的状态
     *
     * @param type 用于判断当前需要判断的开关类型
     */
    fun getPushSwitchStatusByType(type: Int, listener: Business.ResultListener<Boolean>?)

    /**
     * 通过type开启或者关闭对应的开关
     */
    fun setPushSwitchStatusByType(
        type: Int,
        isClose: Boolean,
        listener: Business.ResultListener<Boolean>?
    )

    /**
     * 获取支持按设备的资讯列表
     */
    fun getSupportPushDeviceList(
        homeId: Long,
        listener: Business.ResultListener<List<LinePushDeviceBean>>?
    )

    /**
     * 获取已选的设备列表
     */
    fun getCheckedPushDeviceList(listener: Business.ResultListener<List<LinePushDeviceBean>>?)

    /**
     * 保存当前选中的设备
     */
    fun savePushDeviceList(devIds: List<String>, listener: Business.ResultListener<Boolean>?)

    /**
     * 确认当前选中的设备
     */
    fun saveFinalPushDeviceList(devIds: List<String>, listener: Business.ResultListener<Boolean>?)


    /**
     * 获取Line的UUId信息
     */
    fun getLineUUid(uid: String?, nativeUrl: String?, appId:Int,listener: Business.ResultListener<String>?)

    /**
     * Lifecycle hook that ends the message core's use; it takes no listener and returns nothing.
     */
    fun onDestroy()

}
