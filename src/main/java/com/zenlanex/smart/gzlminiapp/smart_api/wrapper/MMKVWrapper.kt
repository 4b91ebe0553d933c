/*
 * A default newMMKVManager that logs the store name and returns the host adapter's store, so
 * implementers inherit it without code.
 */
package com.zenlanex.smart.gzlminiapp.smart_api.wrapper

import android.content.Context

import com.zenlanex.smart.gzlminiapp.smart_api.MiniAppConfig
import com.zenlanex.smart.gzlminiapp.smart_api.WrapperLog
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.IMMKVAdapter
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.IMMKVManagerWrapper

/** Logs each call and hands it to the key-value store adapter of MiniAppConfig.config. */
interface MMKVWrapper : IMMKVAdapter {

    override fun newMMKVManager(context: Context, mmkIdName: String): IMMKVManagerWrapper {
        WrapperLog.d("newMMKVManager,mmkIdName=$mmkIdName")
        // Returns the host's own object: this layer neither caches nor wraps it.
        return MiniAppConfig.config.mmkvAdapter.newMMKVManager(context, mmkIdName)
    }
}
