package com.calverex.smart.commonbiz.api.family

import com.calverex.smart.home.sdk.api.IThingHome
import com.calverex.smart.home.sdk.api.IThingHomeDataManager
import com.calverex.smart.home.sdk.api.IThingHomeManager
import com.calverex.smart.home.sdk.api.IThingHomeMember
import com.calverex.smart.home.sdk.api.IThingRoom
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.sdk.bean.DeviceBean

/**
 * 设备的家庭信息
 */
interface IHomeProxy {

    /**
     * 获取当前设备的家庭信息对象
     */
    fun getCurrentHome(): IThingHome

    /**
     * 获取设备的家庭缓存数据对象
     */
    fun getHomeCacheDataInstance(): IThingHomeDataManager

    /**
     * 获取设备在指定家庭的缓存数据信息
     */
    fun getHomeBean(homeId: Long): HomeBean

    /**
     * 请求补丁信息
     */
    fun requestPatchInfo()

    /**
     * 获取指定家庭的房间对象
     */
    fun getThingRoomInstance(roomId: Long): IThingRoom

    /**
     * 检测是否为管理员
     */
    fun isHomeAdmin(homeId: Long): Boolean

    /**
     * 返回家庭角色
     * @return Int 当前用户角色
     */
    fun getHomeRole(homeId: Long): Int

    /**
     * 获取指定家庭的设备信息对象
     */
    fun getThingHome(homeId: Long): IThingHome

    /**
     * 获取当前家庭的设备列表
     */
    fun getHomeDeviceList(homeId: Long): MutableList<DeviceBean>

    /**
     * 获取当前家庭的组设备列表
     */
    fun getGroupDeviceList(groupId: Long): MutableList<DeviceBean>

    /**
     * 获取当前设备的成员对象
     */
    fun getMemberInstance(): IThingHomeMember

    /**
     * 获取当前设备的HomeManager对象
     */
    fun getHomeManager(): IThingHomeManager


    /**
     * 是否存在家庭缓存
     */
    fun hasHomeCache(homeId: Long): Boolean


}
