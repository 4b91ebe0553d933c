package com.zenlanex.smart.gzlminiapp.smart_api.adapter

/** The host's cloud API requests, by service and API name. */
interface INetworkAdapter {
    fun <T> asyncRequest(serviceName: String, apiName: String, params: Map<String, Any?>?, clazz: Class<T>, listener: OnResponseListener<T>?)

    fun <T> syncRequest(serviceName: String, apiName: String, params: Map<String, Any?>?, clazz: Class<T>): BusinessResultWrapper<T>?

    fun getOkHttpClient(): Any?

    fun setContainerVersionHeader(versionName: String?)
}
