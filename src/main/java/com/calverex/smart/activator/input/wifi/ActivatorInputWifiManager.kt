/*
 * Starts InputWifiActivity and carries its outcome back to the caller through one callback held in
 * this singleton. Each launch replaces the stored callback, so only the most recent caller is
 * answered. Every quit overload ends in the five-argument quit, which either routes on to the
 * device guide or calls the callback, then drops the callback and calls BaseActivityUtils.back. A
 * launch must come before quit, or quit finds no callback and reports nothing.
 */
package com.calverex.smart.activator.input.wifi

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.calverex.smart.activator.core.kit.bean.ThingPidGuideInfoBean
import com.calverex.smart.activator.input.wifi.bean.InputWifiParams
import com.calverex.smart.activator.input.wifi.inter.InputWifiCallback
import com.calverex.smart.activator.input.wifi.inter.InputWifiClickTypeEnum
import com.calverex.smart.activator.ui.kit.route.RouterOperator
import com.calverex.smart.api.router.UrlRouter
import com.calverex.stencil.utils.BaseActivityUtils

/**
 *
 * @Description 入网引导启动管理
 */
object ActivatorInputWifiManager {

    /**
     * Set by each launch and cleared on every quit, so a callback from an earlier flow is not
     * called by a later one.
     */
    private var inputWifiCallback: InputWifiCallback? = null

    /**
     * 进入wifi输入页面
     *
     * @param activity
     * @param params            可缺省
     * @param wifiCallback      为空不进行回调
     */
    fun launchInputWifi(
        activity: Context,
        params: InputWifiParams = InputWifiParams(),
        wifiCallback: InputWifiCallback?
    ) {
        this.inputWifiCallback = wifiCallback
        Intent(activity, InputWifiActivity::class.java).also {
            it.putExtras(Bundle().apply {
                // InputWifiActivity.initBundle reads this key; without showWifiFreq that flag
                // defaults to false, so this launch does not start on the frequency list.
                putSerializable("wifiInfoParam", params)
            })
        }.let {
            BaseActivityUtils.startActivityForResult(
                activity as Activity, it, 0, 3, false
            )
        }
    }


    /**
     * 进入wifi列表页面
     *
     * @param context
     * @param wifiInfo          可缺省，为空时不携带参数
     * @param wifiCallback      为空不进行回调
     */
    fun launchWifiFreqList(
        context: Context,
        wifiInfo: InputWifiParams? = InputWifiParams(),
        wifiCallback: InputWifiCallback?
    ) {
        this.inputWifiCallback = wifiCallback
        Intent(context, InputWifiActivity::class.java).also {
            // With a null wifiInfo no extras are sent, not even showWifiFreq; InputWifiActivity
            // then keeps its defaults.
            wifiInfo?.let { wifi ->
                it.putExtras(Bundle().apply {
                    putSerializable("wifiInfoParam", wifi)
                    putBoolean("showWifiFreq", true)
                })
            }

        }.let {
            BaseActivityUtils.startActivityForResult(
                context as Activity, it, 0, 3, false
            )
        }
    }


    /**
     * 退出回调数据，
     * @param context
     * @param ssid       wifi ssid
     * @param pwd        wifi pwd
     */
    internal fun quit(context: Activity, ssid: String?, pwd: String = "") {
        // Resolves to the five-argument quit with a null guide bean and the default CONFIRM type,
        // so quit(activity, "Home", "pw") calls back wifiInfo("Home", "pw", CONFIRM).
        quit(context, null, ssid, pwd)
    }

    /**
     * 退出回调数据
     * @param context
     * @param ssid
     * @param pwd
     * @param clickTypeEnum
     */
    internal fun quit(
        context: Activity,
        ssid: String?,
        pwd: String? = "",
        clickTypeEnum: InputWifiClickTypeEnum
    ) {
        quit(context, null, ssid, pwd, clickTypeEnum)
    }

    /**
     * 退出回调数据，
     * @param activity
     * @param guideInfoBean     路由跳转
     * @param ssid
     * @param pwd
     * @param clickTypeEnum
     */
    fun quit(
        activity: Activity,
        guideInfoBean: ThingPidGuideInfoBean?,
        ssid: String?,
        pwd: String? = "",
        clickTypeEnum: InputWifiClickTypeEnum = InputWifiClickTypeEnum.CONFIRM
    ) {
        // With a guide bean, the callback is skipped: the router runs "activator-device-guide"
        // first, and then the device guide opens with the SSID and password.
        if (guideInfoBean != null) {
            val sourceContext = UrlRouter.makeBuilder(activity, "activator-device-guide", null)
            UrlRouter.execute(sourceContext)
            RouterOperator.goToDeviceGuide(activity, guideInfoBean, ssid, pwd)
        } else {
            inputWifiCallback?.wifiInfo(ssid, pwd, clickTypeEnum)
        }
        // Cleared in both branches, so a second quit for the same flow finds no callback.
        inputWifiCallback = null
        BaseActivityUtils.back(activity, 4)
    }

    /**
     * 退出回调错误
     *
     * @param context
     */
    internal fun quit(context: Activity, clickTypeEnum: InputWifiClickTypeEnum) {
        // Used for cancel and error exits: the SSID and password are both null, and with no guide
        // bean only the callback is told.
        quit(context, null, null, null, clickTypeEnum)
    }
}
