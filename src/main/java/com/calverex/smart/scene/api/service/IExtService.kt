/*
 * Declares host-side operations the scene module relies on: device and group lookup, device and
 * gateway MQTT listeners, geofence upkeep, room rule edits, and fetching style and banner data.
 * Asynchronous results come back through IResultCallback. Each register call has an unregister
 * partner. The device listener is removed by device id, while the gateway listener is removed with
 * no argument.
 */
package com.calverex.smart.scene.api.service

import com.calverex.smart.scene.api.IResultCallback
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.condition.SceneCondition
import com.calverex.smart.scene.model.device.StandardSceneInfo
import com.calverex.smart.scene.model.edit.SceneStyle
import com.calverex.smart.scene.model.ext.BannerList
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.GroupBean

/**
 * Lightweight Scene Extension Service
 *
 */
interface IExtService {


    /**
     * 注册设备监听，监听该设备在线状态，dp状态
     * @param deviceId 设备id
     * @param listener 监听事件的回调， 这个方式添加后必须相应的调用unRegisterDevListener取消
     */
    fun registerDeviceListener(deviceId: String, listener: (String, String) -> Unit)

    /**
     * Unregister device listener
     */
    fun unRegisterDevListener(deviceId: String)

    /**
     * The result is nullable, so callers must handle a missing device.
     */
    fun getDevice(deviceId: String): DeviceBean?

    fun getDeviceCommunication(deviceId: String): String?

    fun isModeWR(devId: String, executorProperty: Map<String, Any>): Boolean

    fun isDeviceDpOk(devId: String, executorProperty: Map<String, Any>): Boolean

    fun getDeviceNodeId(deviceId: String): String?

    fun getGroupDevice(groupId: Long): GroupBean?
    fun getGroupDevices(groupId: Long): List<DeviceBean>?

    fun executeDeviceDp(action: SceneAction)

    /**
     * Checks deviceId against the group that the given action refers to.
     */
    fun groupHasDevice(action: SceneAction, deviceId: String): Boolean

    /**
     * 注册mqtt监听, 监听子设备添加和删除
     */
    fun registerGwMqttListener(listener: (Int, String, MutableList<String>?, MutableList<Int>?) -> Unit)

    /**
     * 取消mqtt监听
     */
    fun unRegisterGwMqttListener()

    /**
     * The listener defaults to null, so a caller can remove a geofence without waiting for the
     * outcome.
     */
    fun removeGeofence(geofenceId: String, listener: IResultCallback<Unit>? = null)

    fun removeAllGeofence()

    fun addGeofence(geofenceCondition: SceneCondition, listener: IResultCallback<Unit>? = null)

    fun resetGeofence()

    fun onDestroy()

    fun getSceneStyle(callback: IResultCallback<SceneStyle>)

    /**
     * Rule ids arrive as one String rather than a list, and the Boolean callback reports the
     * result.
     */
    fun removeRoomRules(roomId: String, ruleIds: String, listener: IResultCallback<Boolean>)
    fun sortRoomRule(roomId: String, ruleIds: String, listener: IResultCallback<Boolean>)


    fun addGidSid(cids: List<String>, sidGid: StandardSceneInfo)

    fun clearGidSid(cids: List<String>, sidGid:  StandardSceneInfo)

    fun getGuideBannerAll(callback: IResultCallback<BannerList>)
}
