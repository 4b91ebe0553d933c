/*
 * Supplies default bodies for all four INetworkHighWayAdapter methods. Each logs its name through
 * WrapperLog and forwards to the network adapter fetched from MiniAppConfig.config at call time.
 * Nothing is caught, so adapter exceptions reach the caller.
 */
package com.zenlanex.smart.gzlminiapp.smart_api.wrapper

import com.zenlanex.smart.gzlminiapp.smart_api.MiniAppConfig
import com.zenlanex.smart.gzlminiapp.smart_api.WrapperLog
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.HighwayApiParams
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.INetworkHighWayAdapter
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.OnHighwayTokenListener
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.OnResponseListener

interface NetworkHighWayWrapper : INetworkHighWayAdapter {
    override fun get_CONST_ACCESS_TOKEN_KEY(): String? {
        WrapperLog.d("get_CONST_ACCESS_TOKEN_KEY")
        return MiniAppConfig.config.getNetworkHighWayAdapter().get_CONST_ACCESS_TOKEN_KEY()
    }

    override fun getAccessToken(): String? {
        WrapperLog.d("getAccessToken")
        return MiniAppConfig.config.getNetworkHighWayAdapter().getAccessToken()
    }

    /**
     * The listener is passed straight through; this layer neither waits for nor inspects the token
     * it delivers.
     */
    override fun requestHighwayToken(listener: OnHighwayTokenListener) {
        WrapperLog.d("requestHighwayToken")
        MiniAppConfig.config.getNetworkHighWayAdapter().requestHighwayToken(listener)
    }

    /**
     * Only apiParams is logged. clz and listener go to the adapter unchanged, so T is fixed by the
     * caller's Class argument.
     */
    override fun <T> asyncRequest(
        apiParams: HighwayApiParams,
        clz: Class<T>,
        listener: OnResponseListener<T>
    ) {
        WrapperLog.d("asyncRequest,apiParams=$apiParams")
        MiniAppConfig.config.getNetworkHighWayAdapter().asyncRequest(apiParams, clz, listener)
    }
}
