package com.calverex.smart.scene.business.service

import android.content.Context
import android.content.Intent

import androidx.activity.result.ActivityResultLauncher

import com.calverex.smart.api.service.MicroService
import com.calverex.smart.scene.api.IResultCallback
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.constant.CONDITION_STYLE_TRIGGER
import com.calverex.smart.scene.model.constant.DeviceType
import com.calverex.smart.scene.model.constant.createSceneType.OperateSceneSchemeEnum
import com.calverex.smart.scene.model.device.IrPanelExtBean

import kotlin.Unit

/**
 * 场景设备中心
 *
 * 描述：对设备相关需要跳转的界面
 */
abstract class SceneDeviceService : MicroService() {

    /**
     * Triggers a scene through a local path with a result callback typed on Unit, so success
     * carries no payload and only completion or failure is reported. Note that sceneId is an Int
     * here while other scene launchers take a String id, so the two values are not
     * interchangeable.
     */
    abstract fun passThroughByLocal(
        context: Context,
        localId: String,
        sceneId: Int,
        btnId: String,
        devId: String,
        action: Int,
        callback: IResultCallback<Unit>
    )

    /**
     * 选择设备跳转
     * @param context 上下文
     * @param conditionType 条件(模式)
     * @param resultLauncher 返回结果
     * @param zigbeeDevId Zigbee子设备的网关ID（可为空）
     * @param operateSchema Schema意图（由Scene检测页面跳转，普通通过SCHEMA_NORMAL即可）
     */
    abstract fun launchDeviceChooseActivity(
        context: Context,
        conditionType: Int = 0,
        resultLauncher: ActivityResultLauncher<Intent>? = null,
        zigbeeDevId: String? = null,
        operateSchema: OperateSceneSchemeEnum = OperateSceneSchemeEnum.SCHEMA_NORMAL,
        isFromRn: Boolean = false
    )

    /**
     * 选择设备跳转
     * @param context 上下文
     * @param conditionType 条件(模式)
     * @param resultLauncher 返回结果
     * @param zigbeeDevId Zigbee子设备的网关ID（可为空）
     * @param operateSchema Schema意图（由Scene检测页面跳转，普通通过SCHEMA_NORMAL即可）
     */
    abstract fun launchDeviceChooseActivity(
        context: Context,
        conditionType: Int = 0,
        resultLauncher: ActivityResultLauncher<Intent>? = null,
        zigbeeDevId: String? = null,
        operateSchema: OperateSceneSchemeEnum = OperateSceneSchemeEnum.SCHEMA_NORMAL,
        isFromRn: Boolean = false,
        conditionGenre: Int = CONDITION_STYLE_TRIGGER
    )

    /**
     * 选择设备跳转
     * @param context 上下文
     * @param conditionType 条件(模式)
     * @param resultLauncher 返回结果
     * @param zigbeeDevId Zigbee子设备的网关ID（可为空）
     * @param operateSchema Schema意图（由Scene检测页面跳转，普通通过SCHEMA_NORMAL即可）
     */
    abstract fun launchDeviceChooseActivity(
        context: Context,
        conditionType: Int = 0,
        resultLauncher: ActivityResultLauncher<Intent>? = null,
        zigbeeDevId: String? = null,
        operateSchema: OperateSceneSchemeEnum = OperateSceneSchemeEnum.SCHEMA_NORMAL,
        isFromRn: Boolean = false,
        conditionGenre: Int = CONDITION_STYLE_TRIGGER,
        bizType: Int? = null
    )

    /**
     * 结束选择设备选项
     */
    abstract fun finishDeviceChoose()

    /**
     * 设备状态选择跳转
     * @param context 上下文
     * @param deviceId 设备id
     * @param index 条件索引(多条件设备复用)
     * @param resultLauncher 返回结果
     */
    abstract fun launchDeviceConditionDetailActivity(
        context: Context,
        deviceId: String? = null,
        index: Int? = null,
        resultLauncher: ActivityResultLauncher<Intent>? = null,
        isFromRn: Boolean = false,
        conditionGenre: Int = CONDITION_STYLE_TRIGGER
    )

    /**
     * 设备状态选择跳转
     * @param context 上下文
     * @param deviceId 设备id
     * @param index 条件索引(多条件设备复用)
     * @param resultLauncher 返回结果
     */
    abstract fun launchDeviceConditionDetailActivity(
        context: Context,
        deviceId: String? = null,
        index: Int? = null,
        resultLauncher: ActivityResultLauncher<Intent>? = null,
        isFromRn: Boolean = false
    )

    /**
     * 设备执行动作设置详情
     * @param context 上下文
     * @param deviceId 设备id
     * @param deviceType 设备类型
     * @param index 条件索引(多条件设备复用)
     * @param resultLauncher 返回结果
     * @param sceneAction 原动作实体实体(如当原关联场景条件设备数据不存在，需初始化)
     * @param isFromRN 是否从rn中调起
     */
    abstract fun launchDeviceActionDetailActivity(
        context: Context,
        deviceId: String = "",
        deviceType: DeviceType = DeviceType.COMMON_DEVICE,
        index: Int? = null,
        sceneAction: SceneAction? = null,
        resultLauncher: ActivityResultLauncher<Intent>? = null,
        isFromRN: Boolean = false
    )

    /**
     * Same as the overload above plus bizType. The defaults overlap, so a call that passes only
     * the leading arguments can match both overloads; callers need a named bizType argument, or
     * enough arguments to make the choice unique, for the call to resolve. deviceId defaults to an
     * empty string rather than null, so implementations must treat an empty string as "no device".
     */
    abstract fun launchDeviceActionDetailActivity(
        context: Context,
        deviceId: String = "",
        deviceType: DeviceType = DeviceType.COMMON_DEVICE,
        index: Int? = null,
        sceneAction: SceneAction? = null,
        resultLauncher: ActivityResultLauncher<Intent>? = null,
        isFromRN: Boolean = false,
        bizType: Int? = null
    )

    /**
     * 获取红外控制器面板
     * @param context 上下文
     * @param deviceId 设备id
     * @return 红外面板信息
     */
    abstract fun getInfraredUi(
        context : Context,
        deviceId : String
    ): IrPanelExtBean?

}
