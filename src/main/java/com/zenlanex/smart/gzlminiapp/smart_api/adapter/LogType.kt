package com.zenlanex.smart.gzlminiapp.smart_api.adapter

/** The level of a line the mini-app container writes to the host's log (IEnvSettingAdapter.log). */
enum class LogType {
    DEBUG
}
