package com.zenlanex.smart.gzlminiapp.smart_api.adapter

/** The host's helpers: the phone's id and unpacking a mini-app package. */
interface IToolsAdapter {
    fun getDeviceId(): String?

    fun unTargzFile(path: String, unTarPath: String): Boolean
}
