/*
 * Declares access-token lookup and typed asynchronous requests that the host performs, with
 * results delivered through listeners.
 */
package com.zenlanex.smart.gzlminiapp.smart_api.adapter

interface INetworkHighWayAdapter {
    fun get_CONST_ACCESS_TOKEN_KEY(): String?

    fun getAccessToken(): String?

    fun requestHighwayToken(listener : OnHighwayTokenListener)

    fun <T> asyncRequest(params: HighwayApiParams, clz: Class<T>, listener: OnResponseListener<T>);

}
