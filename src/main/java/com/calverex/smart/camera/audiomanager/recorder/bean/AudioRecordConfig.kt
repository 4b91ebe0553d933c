/*
 * Holds mutable recording settings that default to mono microphone input at 8000 Hz with 16-bit
 * PCM, and reports bits per sample, where only 8-bit PCM yields 8.
 */
package com.calverex.smart.camera.audiomanager.recorder.bean

import android.media.AudioFormat
import android.media.MediaRecorder

data class AudioRecordConfig(
    var channel: Int = AudioFormat.CHANNEL_IN_MONO,
    var audioSource: Int = MediaRecorder.AudioSource.MIC,
    var samplingRate: Int = 8000,
    var audioFormat: Int = AudioFormat.ENCODING_PCM_16BIT) {

    fun bitsPerSample(): Byte {
        return when (audioFormat) {
            AudioFormat.ENCODING_PCM_8BIT -> 8
            AudioFormat.ENCODING_PCM_16BIT -> 16
            // Float encoding is reported as 16, the same as any unknown format.
            AudioFormat.ENCODING_PCM_FLOAT -> 16
            else ->  16
        }
    }
}
