package com.calverex.smart.outdoor.utils

/**
 * Whether this build supports audio devices (the pack config's is_audio_support).
 */
fun isAudioSupport(): Boolean = isAudioSupport
