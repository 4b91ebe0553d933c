/*
 * Wraps a chunk of raw audio bytes, reads them as little-endian 16-bit samples and turns the
 * largest positive sample into a decibel-style level. Equality and hashing compare the byte
 * contents instead of the array reference.
 */
package com.calverex.smart.camera.audiomanager.recorder.bean

import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.abs
import kotlin.math.log10

/**
 * AudioBlock
 */
data class AudioBlock(val bytes: ByteArray) {

    companion object {
        private const val REFERENCE = 0.6
    }

    fun maxAmplitude(): Double {
        var max: Short = 0
        val ss = toShorts(bytes)
        for (s in ss) {
            if (s > max) {
                max = s
            }
        }
        // A peak of 6 gives abs(20 * log10(6 / 0.6)) = 20.0. A block with no positive sample
        // returns 0.0.
        return if (max > 0) abs(20 * log10(max / REFERENCE)) else 0.0
    }

    private fun toShorts(bytes: ByteArray): ShortArray {
        // An odd trailing byte is dropped by the integer division.
        val ss = ShortArray(bytes.size / 2)
        ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(ss)
        return ss
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as AudioBlock

        return bytes.contentEquals(other.bytes)
    }

    override fun hashCode(): Int {
        return bytes.contentHashCode()
    }

}
