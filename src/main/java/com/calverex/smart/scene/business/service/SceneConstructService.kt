package com.calverex.smart.scene.business.service

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.activity.result.ActivityResultLauncher

import com.calverex.smart.api.service.MicroService
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.condition.SceneCondition
import com.calverex.smart.scene.model.rn.WithoutGatewayParamBean

import java.io.Serializable

/**
 * 场景构建中心
 */
abstract class SceneConstructService : MicroService() {

    /*-----场景引导界面-----*/

    /**
     * 创建场景跳转
     * @param context 上下文
     */
    abstract fun launchConstructGuideActivity(context : Context)

    /**
     * 创建场景跳转
     * @param context 上下文
     * @param bundle 创建场景包含信息
     */
    abstract fun launchConstructGuideActivity(context: Context, bundle: Bundle)

    /**
     * 场景详情界面(设备，联动，定时)
     * @param context 上下文
     * @param sceneId 场景加密id
     * @param source 来源
     * @param requestCode 返回信息请求码
     */
    abstract fun launchSceneDetailActivity(
        context: Context,
        sceneId: String? = null,
        source: String? = null,
        param: Serializable? = null,
        requestCode: Int? = null
    )

    /**
     * 场景详情界面(语音，声音)
     * @param context 上下文
     * @param sceneId 场景加密id
     * @param source 来源
     */
    abstract fun launchSceneDetailActivity(
        context: Context,
        sceneId: String? = null,
        source: String? = null,
        param: Serializable? = null
    )

    /**
     * Unlike the other detail launchers, every argument here is non-null with no default, so a
     * caller must always supply a scene id, a bizType and a bizAction. The two biz strings are
     * passed through as given; this signature imposes no format on them.
     */
    abstract fun launchBizSceneDetailActivity(
        context: Context,
        sceneId: String,
        bizType: String,
        bizAction: String
    )

    /**
     * 自定义场景图标界面
     * @param context 上下文
     * @param color 颜色
     */
    abstract fun launchIconStyleActivity(
        context: Context,
        color: String,
        icon: String,
        isFromRn: Boolean = false
    )

    /**
     * 生效条件界面
     * @param context 上下文
     * @param isFromRn 是否从rn中调起
     * @param preConditionString 前置条件
     * @param resultLauncher 当使用rn调起时候，非空。返回信息回调器
     */
    abstract fun launchEffectivePeriodActivity(
        context: Context,
        preConditionString: String,
        isFromRn: Boolean,
        resultLauncher: ActivityResultLauncher<Intent>? = null
    )

    /*-----获取编辑场景实体-----*/

    /**
     * 获取临时操作场景
     * @param context 上下文
     * @return 返回编辑临时场景的entity
     */
    abstract fun getEditScene(context: Context): NormalScene

    /*-----更新编辑场景-----*/
    /**
     * 编辑并且更新场景
     * @param context 上下文
     * @param normalScene 场景实体
     * @param index 位置索引
     */
    abstract fun updateEditScene(
        context: Context,
        normalScene: NormalScene,
        index: Int? = null
    )

    /**
     * 编辑并且更新动作
     * @param context 上下文
     * @param action 动作实体
     * @param index 位置索引
     */
    abstract fun updateEditSceneAction(
        context: Context,
        action: SceneAction,
        index: Int? = null
    )

    /**
     * 编辑并且更新动作集合
     * @param context 上下文
     * @param actions 动作实体
     * @param index 位置索引
     */
    abstract fun updateEditSceneActions(
        context: Context,
        actions: List<SceneAction>,
        index: Int? = null
    )

    /**
     * 编辑并且更新条件
     * @param context 上下文
     * @param condition 条件实体
     * @param index 位置索引
     */
    abstract fun updateEditSceneCondition(
        context: Context,
        condition: SceneCondition,
        index: Int? = null
    )

    /**
     * 清除非网关设备任务
     * @return 是否清除成功
     */
    abstract fun clearActionInDevWithoutGateway(
        context: Context,
        param: WithoutGatewayParamBean
    ):Boolean

    /**
     * 获取红外控制器面板ext信息
     */
    abstract fun getInfraredExt(
        context: Context,
        deviceId: String
    ):String
}
