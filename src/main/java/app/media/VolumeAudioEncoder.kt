/*
 * Re-encodes volume-scaled PCM into the input track's compressed format and hands each encoded
 * buffer to a SampleWriter. The caller sets inputFormat and decoder and updates pcmEncoding.
 * encode builds and starts the encoder from inputFormat on its first call, queues the PCM with its
 * timestamp, then drains whatever output is ready. trimMedia stops and releases both codecs.
 */
package app.media

import android.media.AudioFormat
import android.media.MediaCodec
import android.media.MediaFormat
import android.util.Log
import com.synerix.android.recorder.base.AppLogger
import com.synerix.android.recorder.log.L
import java.io.IOException

class VolumeAudioEncoder(val volume: Float) {
    val bufferInfo = MediaCodec.BufferInfo()
    var decoder: MediaCodec? = null
    var encoder: MediaCodec? = null
    var inputFormat: MediaFormat? = null
    /**
     * Starts at 16-bit and is replaced when the decoder reports its output PCM encoding.
     */
    var pcmEncoding = AudioFormat.ENCODING_PCM_16BIT

    @Throws(IOException::class)
    fun encode(
        pcmData: ByteArray,
        srcSize: Int,
        presentationTimeUs: Long,
        sampleWriter: SampleWriter
    ) {
        // The byte count picks the channel count: 2048 gives 1, 4096 gives 2, and any other size
        // gives 0, which means the input format's channel count is used.
        val channel = when (srcSize) {
            2048 -> 1
            4096 -> 2
            else -> 0
        }
        // Built only once; while inputFormat is null, no encoder exists and each call does
        // nothing.
        if (encoder == null && inputFormat != null) {
            val mime = inputFormat?.getString(MediaFormat.KEY_MIME) ?: "audio/mp4a-latm"
            val channelCount =
                if (channel > 0) channel else inputFormat?.getInteger(MediaFormat.KEY_CHANNEL_COUNT)!!
            val sampleRate = inputFormat?.getInteger(MediaFormat.KEY_SAMPLE_RATE)!!
            val bitRate =
                inputFormat?.takeIf { it.containsKey(MediaFormat.KEY_BIT_RATE) }
                    ?.getInteger(MediaFormat.KEY_BIT_RATE) ?: 128000

            val outputFormat = MediaFormat.createAudioFormat(mime, sampleRate, channelCount).apply {
                setInteger(MediaFormat.KEY_BIT_RATE, bitRate)
                setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 1048576)
                inputFormat?.takeIf { it.containsKey(MediaFormat.KEY_AAC_PROFILE) }
                    ?.getInteger(MediaFormat.KEY_AAC_PROFILE)?.let { aacProfile ->
                        setInteger(MediaFormat.KEY_AAC_PROFILE, aacProfile)
                    }
            }

            if (AppLogger.isLoggable(Log.VERBOSE)) {
                val msg = "pcm channels : $channel"
                Log.v("AudioVolumeUtils", msg)
                if (AppLogger.debugEnabled) {
                    L.v("AudioVolumeUtils", msg)
                }
            }

            if (AppLogger.isLoggable(Log.VERBOSE)) {
                val msg = "in format : ${inputFormat}"
                Log.v("AudioVolumeUtils", msg)
                if (AppLogger.debugEnabled) {
                    L.v("AudioVolumeUtils", msg)
                }
            }

            if (AppLogger.isLoggable(Log.VERBOSE)) {
                val msg = "out format : ${outputFormat}"
                Log.v("AudioVolumeUtils", msg)
                if (AppLogger.debugEnabled) {
                    L.v("AudioVolumeUtils", msg)
                }
            }

            encoder = MediaCodec.createEncoderByType(mime).apply {
                configure(outputFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
                start()
            }
        }

        try {
            encoder?.let {
                // Waits with no timeout for an input buffer, then copies in srcSize bytes of PCM
                // with the given timestamp.
                it.dequeueInputBuffer(-1).takeIf { inputBufferId -> inputBufferId >= 0 }
                    ?.let { inputBufferId ->
                        it.getInputBuffer(inputBufferId)!!.apply {
                            put(pcmData, 0, srcSize)
                        }

                        it.queueInputBuffer(
                            inputBufferId,
                            0,
                            srcSize,
                            presentationTimeUs,
                            0
                        )
                    }

                while (true) {
                    // A zero timeout drains only the output that is already available; any output
                    // still pending is written on a later call.
                    val index = it.dequeueOutputBuffer(bufferInfo, 0)
                    if (index < 0) {
                        // fine encode next time.
                        return
                    }
                    sampleWriter.writeSample(it.getOutputBuffer(index), bufferInfo)
                    it.releaseOutputBuffer(index, false)
                }
            }
        } catch (e: Exception) {
            // Codec or muxer errors are printed and swallowed, so a failed frame is dropped and
            // the copy goes on.
            e.printStackTrace()
        }
    }

}
