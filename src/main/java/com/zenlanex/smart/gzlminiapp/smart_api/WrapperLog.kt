package com.zenlanex.smart.gzlminiapp.smart_api

import com.zenlanex.smart.gzlminiapp.smart_api.adapter.LogType

/** The wrappers' debug lines, written through the host's log (IEnvSettingAdapter.log). */
object WrapperLog {
    private const val TAG = "GZLWrapper"

    fun d(msg: String) {
        MiniAppConfig.config.getEnvSettingAdapter().log(LogType.DEBUG, TAG, msg)
    }
}
