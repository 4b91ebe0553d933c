/*
 * Contract for playing a camera message's video. A monitor listener is attached with
 * generateMonitor, and a url, start time and encryption key start playback. It also covers
 * pausing, resuming, stopping, sound toggles, and sharing or downloading by url.
 */
package com.calverex.smart.ipc.messagecenter.model

import com.calverex.smart.camera.camerasdk.thingplayer.callback.IRegistorIOTCListener

/** The video of a camera's message: playing, its sound, sharing and saving it. */
interface ICameraVideoPlayModel {
    fun generateMonitor(monitor: IRegistorIOTCListener)
    fun playVideo(videoUrl: String, startTime: Int, encryptKey: String)
    fun pauseVideo()
    fun resumeVideo()
    fun stopVideo()
    fun isPlaying(): Boolean
    fun getPlayState(): CameraVideoPlayModel.CloudPlayState
    fun playVideoVoice()
    fun stopVideoVoice()
    fun onResume()
    fun shareVideo(playUrl: String, encryptKey: String?)
    fun cancelDownload()
    fun isDownloading(): Boolean
    fun downloadVideo(playUrl: String, encryptKey: String?)
}
