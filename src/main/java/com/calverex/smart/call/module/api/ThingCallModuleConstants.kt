package com.calverex.smart.call.module.api

class ThingCallModuleConstants {

    companion object {

        /**
         * mq 协议
         */
        const val MQ_CALL_PROTOCOL: Int = 308

        /**
         * mq message type
         */
        const val MSG_TYPE_RTC: String = "rtc"

        /**
         * the bundle key of Thing Call saved in bundle
         */
        const val BUNDLE_CALL_KEY: String = "thing_call"

        /**
         * the bundle key of call event saved in bundle
         */
        const val BUNDLE_CALL_EVENT_KEY: String = "thing_call_event"

        /**
         * the TAG of Call module
         */
        const val CALL_MODULE_TAG : String = "CallModuleTAG"

        /**
         * the router of call module
         */
        const val CALL_MODULE_ROUTER : String = "rtcCall"

        /**
         * 心跳超时（毫秒）
         */
        const val HEARTBEAT_TIMEOUT : Long = 12_000L

        /**
         * 应答超时（毫秒）
         */
        const val ANSWER_RESPONSE_TIMEOUT : Long = 30_000L

        /**
         * Keys read from ThingCall.extra: "category" must hold a String and "channelType" an Int,
         * otherwise the getters fall back to "" and null.
         */
        const val EXTRA_KEY_CATEGORY = "category"
        const val EXTRA_KEY_CHANNEL_TYPE = "channelType"

        /**
         * Config key for the call tactic, kept next to the call constants so callers share one
         * spelling.
         */
        const val NG_CONFIG_KEY = "call_tactic"
    }

}
