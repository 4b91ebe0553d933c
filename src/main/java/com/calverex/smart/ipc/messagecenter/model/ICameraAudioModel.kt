/*
 * Declares the audio playback, lifecycle and message deletion calls an audio model provides, along
 * with its handler message codes.
 */
package com.calverex.smart.ipc.messagecenter.model

 interface ICameraAudioModel {
     fun onPause()

    fun onResume()

    fun playAudio(audioUrl: String?, encryptKey: String?)

     fun playAudio(audioUrl: String?, encryptKey: String?, progress: Int)

     fun pauseAudio()

     fun resumeAudio()

     fun stopAudio()

     fun onStopAudio()

     fun deleteMessage(ids:List<String>)

     fun onDestroy()


     /**
      * Codes for a successful start, a failed start and a finished playback.
      */
     companion object {
        const val  MSG_START_SUCCESS=101
        const val  MSG_START_FAIL=102
        const val  MSG_AUDIO_FINISH=103
    }
}
