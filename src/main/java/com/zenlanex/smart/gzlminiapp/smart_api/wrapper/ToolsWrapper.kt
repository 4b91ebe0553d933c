/*
 * Default tool methods that log each call and forward it to the host, returning its answers
 * unchanged.
 */
package com.zenlanex.smart.gzlminiapp.smart_api.wrapper

import com.zenlanex.smart.gzlminiapp.smart_api.MiniAppConfig
import com.zenlanex.smart.gzlminiapp.smart_api.WrapperLog
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.IToolsAdapter

/** Logs each call and hands it to the tools adapter of MiniAppConfig.config. */
interface ToolsWrapper : IToolsAdapter {

    override fun getDeviceId(): String? {
        WrapperLog.d("getDeviceId")
        // Passes the host's String? through, null included; only the call is logged, not the id.
        return MiniAppConfig.config.toolsAdapter.getDeviceId()
    }

    override fun unTargzFile(path: String, unTarPath: String): Boolean {
        // Both paths are logged before the host unpacks, so a call that throws still leaves its
        // paths in the log.
        WrapperLog.d("unTargzFile,path=$path,unTarPath=$unTarPath")
        return MiniAppConfig.config.toolsAdapter.unTargzFile(path, unTarPath)
    }
}
