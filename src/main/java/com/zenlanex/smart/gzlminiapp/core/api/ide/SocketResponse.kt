/*
 * Incoming JSON-RPC 2.0 reply carrying a result or an error for an id.
 */
package com.zenlanex.smart.gzlminiapp.core.api.ide

import androidx.annotation.Keep

@Keep
internal data class SocketResponse(
    val result: Any? = null,
    val error: Error? = null,
    val id: String? = null
) {
    /**
     * These fixed values lie outside the constructor, so equality ignores them.
     */
    val platform = "Android"
    val jsonrpc = "2.0"
}
