package com.calverex.smart.activator.core.kit.utils

/** The pairing log, called on the message itself ("...".logi()). */
internal fun String.logi() = logi(this)

internal fun String.loge() = loge(this)
