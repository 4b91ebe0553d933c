/*
 * Default network methods that log the service and API name, then forward every argument
 * unchanged. Request parameters and results stay out of the log.
 */
package com.zenlanex.smart.gzlminiapp.smart_api.wrapper

import com.zenlanex.smart.gzlminiapp.smart_api.MiniAppConfig
import com.zenlanex.smart.gzlminiapp.smart_api.WrapperLog
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.BusinessResultWrapper
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.INetworkAdapter
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.OnResponseListener

/** Logs each call and hands it to the network adapter of MiniAppConfig.config. */
interface NetworkWrapper : INetworkAdapter {

    /**
     * Returns nothing; the response reaches the listener only through the host adapter, which also
     * decides what a null listener means.
     */
    override fun <T> asyncRequest(serviceName: String, apiName: String, params: Map<String, Any?>?, clazz: Class<T>, listener: OnResponseListener<T>?) {
        WrapperLog.d("asyncRequest,serviceName=$serviceName,apiName=$apiName")
        MiniAppConfig.config.networkAdapter.asyncRequest(serviceName, apiName, params, clazz, listener)
    }

    override fun <T> syncRequest(serviceName: String, apiName: String, params: Map<String, Any?>?, clazz: Class<T>): BusinessResultWrapper<T>? {
        WrapperLog.d("syncRequest,serviceName=$serviceName,apiName=$apiName")
        // Returns the host adapter's BusinessResultWrapper as it is, null included.
        return MiniAppConfig.config.networkAdapter.syncRequest(serviceName, apiName, params, clazz)
    }

    /**
     * Typed Any?, so a caller must cast the host's object itself and handle null.
     */
    override fun getOkHttpClient(): Any? {
        WrapperLog.d("getOkHttpClient")
        return MiniAppConfig.config.networkAdapter.getOkHttpClient()
    }

    /**
     * A null versionName is forwarded too; what it does to the header is up to the host.
     */
    override fun setContainerVersionHeader(versionName: String?) {
        WrapperLog.d("setContainerVersionHeader,versionName=$versionName")
        MiniAppConfig.config.networkAdapter.setContainerVersionHeader(versionName)
    }
}
