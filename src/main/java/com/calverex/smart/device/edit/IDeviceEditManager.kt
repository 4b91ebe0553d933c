package com.calverex.smart.device.edit

import com.alibaba.fastjson.JSONObject
import com.calverex.smart.android.network.Business
import com.calverex.smart.device.edit.bean.ProductImageBean

import java.util.ArrayList

/**
 * <p>
 * 作用:设备修改命令的接口
 * </p>
 */
interface IDeviceEditManager {

    /**
     * 获取设备的图片地址列表
     * @param productId 产品Id
     * @param listener 结果回调
     */
    fun getDeviceDefaultIconList(
        productId: String,
        listener: Business.ResultListener<ArrayList<ProductImageBean>>?
    )

    /**
     * 上传设备名称和图标,获取图片Id
     * @param deviceId 设备Id
     * @param deviceName 设备名称
     * @param fileName  需要上传的图标
     * @param listener 接受图片id
     */
    fun uploadDeviceNameAndIcon(
        deviceId: String, deviceName: String, fileName: String,
        listener: Business.ResultListener<String>?
    )

    /**
     * 上传群组设备图标
     * @param groupId 群组id
     * @param fileName  需要上传的图标
     * @param listener 接受图片id
     */
    fun uploadGroupIcon(
        groupId: Long,
        fileName: String,
        listener: Business.ResultListener<String>?
    )

    /**
     * 设置本地设备名称和图标
     * @param deviceId 设备Id
     * @param deviceName 设备名称
     * @param fileName 本地图标文件
     * @param listener  结果监听
     */
    fun uploadDeviceNameAndIconForLocalFile(
        deviceId: String, deviceName: String, fileName: String,
        listener: Business.ResultListener<Boolean>?
    )


    /**
     * 获取设备基础信息
     * @param deviceId  设备id
     * @param listener  结果监听
     */
    fun getDeviceBasicInfo(
        deviceId: String, listener: Business.ResultListener<JSONObject>?
    )
    /**
     * 获取设备本地信息
     * @param deviceId 设备id
     * @param listener 结果监听
     */
    fun getDeviceLocalInfo(deviceId: String, listener: Business.ResultListener<JSONObject>?)

    /**
     * 重置图片
     * @param deviceId 设备Id
     */
    fun resetDefaultIcon(deviceId: String, listener: Business.ResultListener<JSONObject>?)

    /**
     * 释放资源
     */
    fun onDestroy()
}
