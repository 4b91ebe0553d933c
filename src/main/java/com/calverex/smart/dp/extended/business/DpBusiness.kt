/*
 * Builds one request for the API named by API_DP_CONFIG, with the relation id as group id and the
 * biz id, biz type and codes as post data, flagged as needing a session. The base Business then
 * runs it asynchronously and hands the listener a DpCapabilityEx.
 */
package com.calverex.smart.dp.extended.business

import com.calverex.smart.android.network.Business
import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.dp.extended.bean.DpCapabilityEx

/**
 * Asks the cloud for the value-added abilities (vasCodes, comma-separated) of a device or group.
 */
class DpBusiness : Business() {

    fun getDpConfig(
        relationId: Long,
        bizId: String,
        bizType: String,
        vasCodes: String,
        listener: ResultListener<DpCapabilityEx>
    ) {
        val params = ApiParams(API_DP_CONFIG, "1.0")
        params.setGid(relationId)
        params.putPostData("bizId", bizId)
        params.putPostData("bizType", bizType)
        params.putPostData("vasCodes", vasCodes)
        params.setSessionRequire(true)
        asyncRequest(params, DpCapabilityEx::class.java, listener)
    }

    companion object {
        const val API_DP_CONFIG = "thing.m.dp.vas.config.get"
    }
}
