/*
 * Runs the menu's cloud checks through four business objects. Every check wraps its callback in a
 * listener built by listener(), which sends success and failure into the same lambda. Each lambda
 * turns a null or failed result into a safe answer: false, an empty list or a null name. Callers
 * therefore only ever receive onSuccess or a plain value, never an error. onDestroy passes the
 * call on to all four businesses.
 */
package com.calverex.smart.panel.usecase.panelmore.model

import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.panel.base.bean.ThirdControlBean
import com.calverex.smart.panel.usecase.panelmore.bean.IsSupportEvaluateBean
import com.calverex.smart.panel.usecase.panelmore.bean.IsSupportOffLineBean
import com.calverex.smart.panel.usecase.panelmore.bean.OffLineStatusBean
import com.calverex.smart.panel.usecase.panelmore.bean.RecommendGoodsBean
import com.calverex.smart.panel.usecase.panelmore.bean.ShareInfoBean
import com.calverex.smart.panel.usecase.panelmore.bean.ThirdControlInnerBean
import com.calverex.smart.panel.usecase.panelmore.business.EvaluationBusiness
import com.calverex.smart.panel.usecase.panelmore.business.MigrationBusiness
import com.calverex.smart.panel.usecase.panelmore.business.PanelMoreBusiness
import com.calverex.smart.panel.usecase.panelmore.business.PanelShareBusiness
import com.calverex.smart.sdk.bean.DeviceBean

/**
 * The settings menu's cloud checks, each on its API through the businesses; a check that fails answers
 * "not supported".
 */
class PanelMoreApiModel {
    /**
     * One instance of each business per model; onDestroy releases the same four.
     */
    private val panelMoreBusiness = PanelMoreBusiness()
    private val migrationBusiness = MigrationBusiness()
    private val evaluationBusiness = EvaluationBusiness()
    private val shareBusiness = PanelShareBusiness()

    /**
     * A failure arrives as onResult(null), so each caller's null handling is also its failure
     * handling.
     */
    private fun <T> listener(onResult: (T?) -> Unit) = object : Business.ResultListener<T> {
        override fun onFailure(bizResponse: BusinessResponse?, bizResult: T?, apiName: String?) = onResult(null)
        override fun onSuccess(bizResponse: BusinessResponse?, bizResult: T?, apiName: String?) = onResult(bizResult)
    }

    fun checkSupportInfraredSubDev(devId: String, callback: IThingResultCallback<Boolean>) {
        // A null or false result both become false.
        panelMoreBusiness.checkSupportRemoteControl(devId, listener<Boolean> { callback.onSuccess(it == true) })
    }

    fun querySupportRecommendGoods(site: String, pid: String?, callback: IThingResultCallback<Boolean>) {
        panelMoreBusiness.querySupportRecommendGoods(site, pid,
            listener<RecommendGoodsBean> { callback.onSuccess(it?.isSupport == true) })
    }

    /**
     * A null response becomes an empty list; each item is copied into a ThirdControlBean from its
     * name key, icon and url.
     */
    fun updateThirdControl(devId: String, callback: IThingResultCallback<List<ThirdControlBean>>) {
        panelMoreBusiness.queryThirdControlList(listener<ArrayList<ThirdControlInnerBean>> { list ->
            callback.onSuccess(list?.map { ThirdControlBean(it.nameKey, it.iconShow, it.url) } ?: emptyList())
        })
    }

    fun getIsSupportOffLine(devId: String, callback: (Boolean) -> Unit) {
        // Reads the offline reminder flag that the subclass inherits; a missing bean gives false.
        panelMoreBusiness.getIsSupportOffLine(devId, listener<IsSupportOffLineBean> { callback(it?.offlineReminder == true) })
    }

    fun getOffLineStatus(devId: String, callback: (Boolean) -> Unit) {
        // Only the first status in the list counts; an empty or missing list gives false.
        panelMoreBusiness.getOffLineWarnStatus(devId,
            listener<ArrayList<OffLineStatusBean>> { callback(it?.firstOrNull()?.isEnabled == true) })
    }

    /** Who shared the device with the user, by name (null when not known). */
    fun getDevFrom(devId: String, callback: (String?) -> Unit) {
        shareBusiness.getShareDevFromInfo(devId, listener<ShareInfoBean> { callback(it?.name) })
    }

    fun checkSupportMigration(devId: String, callback: IThingResultCallback<Boolean>) {
        // The gateway-enable query's Boolean is passed through, with null read as false.
        migrationBusiness.queryGatewayEnable(devId, listener<Boolean> { callback.onSuccess(it == true) })
    }

    fun checkSupportEvaluate(deviceBean: DeviceBean, callback: IThingResultCallback<Boolean>) {
        // The query takes both the device id and the product id from the bean.
        evaluationBusiness.queryEvaluationEnable(deviceBean.devId, deviceBean.productId,
            listener<IsSupportEvaluateBean> { callback.onSuccess(it?.isSupport == true) })
    }

    /**
     * Passes onDestroy on to all four businesses.
     */
    fun onDestroy() {
        panelMoreBusiness.onDestroy()
        migrationBusiness.onDestroy()
        evaluationBusiness.onDestroy()
        shareBusiness.onDestroy()
    }
}
