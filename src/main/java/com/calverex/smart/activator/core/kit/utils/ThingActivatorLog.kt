/*
 * Four level helpers forward messages to L, each building its tag by appending the optional
 * specialTag to one shared prefix.
 */
package com.calverex.smart.activator.core.kit.utils

import com.calverex.smart.android.common.utils.L

internal const val TAG_THING_ACTIVATOR_LOG = "thingActivator_"
/**
 * When specialTag is omitted, the tag is just the prefix.
 */
internal fun logd(msg : String, specialTag : String = ""){
    L.d(TAG_THING_ACTIVATOR_LOG + specialTag, msg)
}

internal fun loge(msg : String, specialTag : String = ""){
    L.e(TAG_THING_ACTIVATOR_LOG + specialTag, msg)
}

internal fun logi(msg : String, specialTag : String = ""){
    L.i(TAG_THING_ACTIVATOR_LOG + specialTag, msg)
}

internal fun logw(msg : String, specialTag : String = ""){
    L.w(TAG_THING_ACTIVATOR_LOG + specialTag, msg)
}
