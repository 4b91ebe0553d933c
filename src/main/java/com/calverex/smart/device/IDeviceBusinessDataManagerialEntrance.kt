/*
 * Gathers fifteen device-business manager interfaces behind one entry point, so that callers reach
 * device info, multi and double control, grouping, timers, sharing, OTA, migration and the other
 * device concerns from a single object. Every property is nullable, so a caller must handle a
 * missing manager before calling into it. The interface holds no state and requires no order of
 * calls.
 */
package com.calverex.smart.device

import com.calverex.smart.device.accessories.IDeviceAccessoriesManager
import com.calverex.smart.device.common.IDeviceCommonManager
import com.calverex.smart.device.edit.IDeviceEditManager
import com.calverex.smart.device.evaluation.IDeviceEvaluationManager
import com.calverex.smart.device.group.IDeviceDetailManager
import com.calverex.smart.device.group.IDeviceGroupManager
import com.calverex.smart.device.info.IDeviceInfoManager
import com.calverex.smart.device.interceptor.IDeviceInterceptorManager
import com.calverex.smart.device.iotcard.IDeviceIotCardManager
import com.calverex.smart.device.migration.IDeviceMigrationManager
import com.calverex.smart.device.multicontrol.IDeviceDoubleControlManager
import com.calverex.smart.device.multicontrol.IDeviceMultiControlManager
import com.calverex.smart.device.ota.IDeviceOTAManager
import com.calverex.smart.device.share.IDeviceShareManager
import com.calverex.smart.device.timer.IDeviceTimerManager

/**
 * Only read-only getters are declared, so an implementer may return a fixed instance or compute
 * each manager on access. A null result is the only way to signal that a manager is absent.
 * Nothing here stops two properties from returning the same object.
 */
interface IDeviceBusinessDataManagerialEntrance {
    /**
     * 设备信息
     */
    val deviceInfoManager: IDeviceInfoManager?

    /**
     * 设备通用信息配置
     */
    val commonManager: IDeviceCommonManager?

    /**
     * 设备多控组配置
     */
    val deviceMultiControlManager: IDeviceMultiControlManager?

    /**
     * 设备双控组配置
     */
    val deviceDoubleControlManager: IDeviceDoubleControlManager?

    /**
     * 设备网关迁移相关
     */
    val migrationManager: IDeviceMigrationManager?

    /**
     * 设备IOT卡相关
     */
    val deviceIotCardManager: IDeviceIotCardManager?

    /**
     * 设备详情View个性化控制相关
     */
    val deviceDetailManager: IDeviceDetailManager?

    /**
     * 设备Share相关
     */
    val deviceShareManager: IDeviceShareManager?

    /**
     * 设备组相关
     */
    val deviceGroupManager: IDeviceGroupManager?

    /**
     * 设备定时相关
     */
    val deviceTimerManager: IDeviceTimerManager?

    /**
     * 设备评测相关
     */
    val deviceEvaluationManager: IDeviceEvaluationManager?

    /**
     * 配件相关逻辑实现
     */
    val deviceAccessoriesManager: IDeviceAccessoriesManager?

    /**
     * 设备编辑信息管理
     */
    val deviceEditManager: IDeviceEditManager?

    /**
     * OTA 信息管理类
     */
    val deviceOTAManager: IDeviceOTAManager?

    /**
     * 设备拦截器
     */
    val deviceInterceptorManager: IDeviceInterceptorManager?
}
