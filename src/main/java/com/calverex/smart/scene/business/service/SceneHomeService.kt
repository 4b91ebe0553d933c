/*
 * Abstract MicroService contract for the scene home module: implementations set up scene business
 * on a FragmentActivity, supply the home Fragment plus a dashboard view model and manager, react
 * to the tab being entered and left, and open scene or device-scene screens.
 */
package com.calverex.smart.scene.business.service

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.calverex.smart.api.service.MicroService
import com.calverex.smart.scene.business.dpc.ISceneDashboadViewModel
import com.calverex.smart.scene.business.dpc.ISceneDashboardViewManager

import kotlin.ReplaceWith

/**
 * 场景首页中心
 *
 * 描述：对home首页跳转操作
 */
abstract class SceneHomeService : MicroService() {

    abstract fun initSceneBusiness(activity: FragmentActivity)

    abstract fun providerSceneHomeFragment(): Fragment

    /**
     * Deprecated, so callers get a compiler warning; the replacement text points to the dpc
     * package, which holds the dashboard view model and manager interfaces returned below.
     */
    @Deprecated(message = "unused", replaceWith = ReplaceWith("replace by dpc"))
    abstract fun providerSceneDashboardFragment(): Fragment

    @Deprecated(message = "unused", replaceWith = ReplaceWith("replace by dpc"))
    abstract fun refreshDashboardRecommend()

    /**
     * Meant to be paired with onTabLeave, one call when the scene tab gains focus.
     */
    abstract fun onTabEnter()

    abstract fun onTabLeave()

    /**
     * 清除当前编辑的场景
     */
    abstract fun clearCurEditScene(context: Context)

    /**
     * 点击场景
     */
    abstract fun clickScene(activity: FragmentActivity, sceneId: String, source: String)

    /**
     * 跳转到设备场景列表
     * @param deviceId 设备id
     * @param groupId 群组id
     */
    abstract fun launchDeviceScenesActivity(
        context: Context,
        deviceId: String,
        groupId: String
    )

    /**
     * 跳转到场景详情
     * @param sceneId sceneId
     */
    abstract fun launchSceneDetail(activity: FragmentActivity, sceneId: String)

    /**
     * 更新碎片
     * @param fragment 程式碎片
     */
    abstract fun updateFragment(fragment: Fragment)

    /**
     * Builds the dashboard view model from the given fragment and context, typed as
     * ISceneDashboadViewModel.
     */
    abstract fun providerSceneDashboardViewModel(
        mFragment: Fragment,
        mContext: Context
    ): ISceneDashboadViewModel

    abstract fun providerSceneDashboardManager(): ISceneDashboardViewManager
}
