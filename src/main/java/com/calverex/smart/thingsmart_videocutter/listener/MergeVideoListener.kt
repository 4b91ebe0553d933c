package com.calverex.smart.thingsmart_videocutter.listener

/** The end of writing a clip: [failure] with 1 (no video track), 2 (no audio track) or 3 (writing failed). */
interface MergeVideoListener {
    fun success()

    fun failure(errorType: Int)
}
