/*
 * Holds all twelve host adapters in one object that the container's wrappers reach through the
 * static config slot. Wrappers read config on every call, so the host must assign it before any
 * wrapper or WrapperLog runs. A later assignment takes effect on the next call.
 */
package com.zenlanex.smart.gzlminiapp.smart_api

import com.zenlanex.smart.gzlminiapp.smart_api.adapter.IDeviceCoreAdapter
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.IDomainServiceAdapter
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.IEnvSettingAdapter
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.IEventLogReportAdapter
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.IMMKVAdapter
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.IMarketingBoothAdapter
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.INetworkAdapter
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.INetworkHighWayAdapter
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.IRouterAdapter
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.IThemeAdapter
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.IToolsAdapter
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.IUserAdapter

/**
 * The host's adapters that the mini-app container's wrappers (GZLWrapper) hand their calls to; the host sets
 * [config] before a mini-app runs.
 */
class MiniAppConfig(
    private val deviceCoreAdapter: IDeviceCoreAdapter,
    private val envSettingAdapter: IEnvSettingAdapter,
    private val eventLogReportAdapter: IEventLogReportAdapter,
    private val networkHighWayAdapter: INetworkHighWayAdapter,
    val themeAdapter: IThemeAdapter,
    val userAdapter: IUserAdapter,
    val domainServiceAdapter: IDomainServiceAdapter,
    val marketingBoothAdapter: IMarketingBoothAdapter,
    val mmkvAdapter: IMMKVAdapter,
    val networkAdapter: INetworkAdapter,
    val routerAdapter: IRouterAdapter,
    val toolsAdapter: IToolsAdapter
) {
    /**
     * The first four adapters are private constructor properties, so callers reach them only
     * through these get functions, while the other eight are read as properties.
     */
    fun getDeviceCoreAdapter() = deviceCoreAdapter

    fun getEnvSettingAdapter() = envSettingAdapter

    fun getEventLogReportAdapter() = eventLogReportAdapter

    fun getNetworkHighWayAdapter() = networkHighWayAdapter

    companion object {
        /**
         * Reading config before it is assigned throws UninitializedPropertyAccessException.
         * WrapperLog.d reads it too, so even logging needs it set.
         */
        lateinit var config: MiniAppConfig
    }
}
