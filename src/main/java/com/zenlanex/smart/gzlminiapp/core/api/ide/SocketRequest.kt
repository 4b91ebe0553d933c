/*
 * Outgoing JSON-RPC 2.0 request built from a method, params and a description.
 */
package com.zenlanex.smart.gzlminiapp.core.api.ide

import androidx.annotation.Keep
import com.alibaba.fastjson.JSONObject

@Keep
data class SocketRequest(
    val method: String? = null,
    val params: JSONObject? = null,
    val desc: String? = null
) {
    /**
     * These body properties are excluded from equals, hashCode, copy and toString. The id is
     * assigned after construction.
     */
    val jsonrpc = "2.0"
    val platform = "Android"
    var id: String? = null
}
