package com.calverex.smart.ipc.panel.api.doorbell

import com.calverex.smart.ipc.panel.api.base.basemvp.IBasePresenter
import com.calverex.smart.ipc.panel.api.doorbell.bean.AudioBean
import com.calverex.smart.ipc.panel.api.doorbell.bean.VoiceTypeBean

interface IDoorBellDirectCameraPresenter : IBasePresenter<IDoorBellDirectCameraPanelModel, IDoorBellDirectCameraView> {

    /**
     * change voice
     */
    fun changeVoice(bean: VoiceTypeBean)

    /**
     * open media
     */
    fun initMedia()

    /**
     * generate Monitor
     */
    fun generateMonitor(oldMonitor: Any)

    /**
     * on close unlock alert
     */
    fun closeUnlock()

    /**
     * call closed
     */
    fun finishDoorBellCall()

    /**
     * cancel call
     */
    fun cancel()

    /**
     * start media
     */
    fun doRetry()

    /**
     * Switch Voice Changing
     */
    fun isSupportHideVoiceChange(): Boolean

    /**
     * whether reply is supported
     */
    fun isSupportReply(): Boolean

    /**
     * Tells whether only one-way talk is offered rather than two-way talk.
     */
    fun isOnlySingleTalk(): Boolean

    fun isAccept():Boolean


    /**
     * The callback gets a success flag and the list of reply audios, which may be empty.
     */
    fun getReplyData(callback: (v: Boolean, audioList: List<AudioBean>) -> Unit)

    fun setMessageId(id: String?)

    fun reply(audioBean: AudioBean)

    /**
     * Returns the provider of the SDK as an integer code.
     */
    fun getSdkProvider(): Int

    /**
     * Returns whether one-way speaking could start.
     */
    fun startSingeSpeaking(): Boolean

    fun openDoor()

    fun hangOff()

    fun openDoorRequest()

    fun stopSingleSpeaking()

    /**
     * on release
     */
    fun stopMedia()

    /**
     * on change dp status
     */
    fun changeLockStatus(dpCode: String, value: Boolean)

    /**
     * start talk
     */
    fun startTalk()

    /**
     * stop talk
     */
    fun stopTalk()

    /**
     * send mute command
     */
    fun turnOffSound()

    /**
     * send un-mute command
     */
    fun turnOnSound()

    /**
     * Tells whether a lock is bound to this doorbell.
     */
    fun hasBindLock():Boolean
}
