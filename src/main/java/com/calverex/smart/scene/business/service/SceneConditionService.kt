package com.calverex.smart.scene.business.service

import android.content.Context
import android.content.Intent

import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.MediatorLiveData

import com.calverex.smart.api.service.MicroService
import com.calverex.smart.scene.model.constant.CONDITION_STYLE_TRIGGER
import com.calverex.smart.scene.model.result.Result

/**
 * 场景条件中心
 */
abstract class SceneConditionService : MicroService() {

    /**
     * 跳转天气选择城市
     * @param context 跳转上下文
     * @param resultLauncher 返回结果
     */
    abstract fun launchChooseCity(
        context: Context,
        resultLauncher: ActivityResultLauncher<Intent>
    )

    /**
     * 跳转选择家庭成员(智能锁)
     * @param deviceId 设备id
     * @param context 跳转上下文
     * @param index 条件位置
     * @param resultLauncher 返回结果
     */
    abstract fun launchLockMemberActivity(
        context: Context,
        deviceId: String? = null,
        index: Int? = null,
        resultLauncher: ActivityResultLauncher<Intent>? = null
    )

    /**
     * 跳转到定时界面
     * @param context 跳转上下文
     * @param index 条件不同时定时任务复用，用于在多条件中作出不同标志
     */
    abstract fun launchTimerActivity(
        context: Context,
        index: Int? = null,
        isFromRn: Boolean = false
    )

    /**
     * 跳转天气列表
     * @param context 跳转上下文
     * @param conditionGenre 条件genre
     */
    abstract fun launchWeatherListActivity(
        context: Context,
        conditionGenre: Int = CONDITION_STYLE_TRIGGER
    )

    /**
     * 跳转天气列表
     * @param context 跳转上下文
     */
    abstract fun launchWeatherListActivity(
        context: Context
    )

    /**
     * 跳转天气详情
     * @param context 跳转上下文
     * @param index 条件index
     * @param conditionGenre 条件genre
     */
    abstract fun launchWeatherDetailActivity(
        context: Context,
        weatherType: String,
        index: Int? = null,
        resultLauncher: ActivityResultLauncher<Intent>? = null,
        conditionGenre: Int = CONDITION_STYLE_TRIGGER
    )

    /**
     * 跳转天气详情
     * @param context 跳转上下文
     * @param index 条件index
     */
    abstract fun launchWeatherDetailActivity(
        context: Context,
        weatherType: String,
        index: Int? = null,
        resultLauncher: ActivityResultLauncher<Intent>? = null
    )

    /**
     * 跳转定时选项界面
     *
     * @param context 跳转上下文
     */
    abstract fun launchTimerOptionActivity(
        context: Context,
        loops: String,
        type: Int,
        resultLauncher: ActivityResultLauncher<Intent>? = null
    )

    /**
     * 跳转至数字电子围栏打开条件跳转页面
     * @param context 跳转上下文
     * @param index 条件index
     */
    abstract fun launchGeofencingModeActivity(
        context: Context,
        index : Int ? = null,
        source: String?= null
    )

    /**
     * Persists the geofence explanation setting for this context; it is the write side of the
     * value that readGeofenceExplainConfig reports. Implementations are expected to pair the two,
     * so a caller writes here after showing the explanation and reads there before deciding
     * whether to show it again.
     */
    abstract fun writeGeofenceExplainConfig(context: Context)

    /**
     * Returns live data, not a plain Boolean, so the answer may arrive later and a failed read can
     * reach observers as a Result. Callers must observe the returned MediatorLiveData from a
     * lifecycle owner rather than read its value at once, since the value may still be unset when
     * this call returns.
     */
    abstract fun readGeofenceExplainConfig(context: Context): MediatorLiveData<Result<Boolean>>
}
