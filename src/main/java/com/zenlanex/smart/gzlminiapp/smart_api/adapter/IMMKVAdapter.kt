package com.zenlanex.smart.gzlminiapp.smart_api.adapter

import android.content.Context

/** Opens the host's key-value stores for mini-apps. */
interface IMMKVAdapter {
    fun newMMKVManager(context: Context, mmkIdName: String): IMMKVManagerWrapper
}
