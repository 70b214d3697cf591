/*
 * Holds one buffer of 16-bit PCM audio with its count, channel count and volume, and fixes the
 * encoding as ENCODING_PCM_16BIT. Equality, hashing and toString use the array contents rather
 * than its reference, so two frames with equal bytes and fields compare equal.
 */
package com.synerix.android.lib.recorder.core.v2.audio

import android.media.AudioFormat
import java.util.Arrays

class PcmFrame(val data: ByteArray, val count: Int, val channels: Int, var volume: Float) {
    val format = AudioFormat.ENCODING_PCM_16BIT

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PcmFrame

        if (!Arrays.equals(data, other.data)) return false
        if (count != other.count) return false
        if (channels != other.channels) return false
        // volume is compared with != on Float, so a NaN volume never compares equal.
        if (volume != other.volume) return false
        return format == other.format
    }

    override fun hashCode(): Int {
        var result = Arrays.hashCode(data)
        result = 31 * result + count
        result = 31 * result + channels
        result = 31 * result + volume.hashCode()
        result = 31 * result + format
        return result
    }

    override fun toString(): String {
        return "PcmFrame(data=${Arrays.toString(data)}, count=$count, channels=$channels, volume=$volume, format=$format)"
    }
}
