package com.calverex.smart.personal.core

import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.personal.core.bean.ThirdIntegrationBean

/**
 * Hands the cloud's list of third-party services on to the caller's listener.
 */
internal open class RequestThirdIntegrationListener(
    private val listener: Business.ResultListener<MutableList<ThirdIntegrationBean>?>
) : Business.ResultListener<ArrayList<ThirdIntegrationBean>> {
    override fun onFailure(bizResponse: BusinessResponse?, bizResult: ArrayList<ThirdIntegrationBean>?, apiName: String?) {
        listener.onFailure(bizResponse, bizResult, apiName)
    }

    override fun onSuccess(bizResponse: BusinessResponse?, bizResult: ArrayList<ThirdIntegrationBean>?, apiName: String?) {
        listener.onSuccess(bizResponse, bizResult, apiName)
    }
}

/**
 * Hands the cloud's list of the home's smart solutions on to the caller's listener.
 */
internal class RequestIntelligenceBusinessListener(
    listener: Business.ResultListener<MutableList<ThirdIntegrationBean>?>
) : RequestThirdIntegrationListener(listener)
