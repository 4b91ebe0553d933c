/*
 * Declares view callbacks for playback progress, audio play or pause state, and closing.
 */
package com.calverex.smart.ipc.messagecenter.view

interface ICameraAudioView {
    fun updatePlayProgress(videoFrameInfo: MutableMap<String, Long>)

    fun showAudioPlaying()

    fun showAudioPause()

    fun finishActivity()
}
