/*
 * Receives the encoder task's output and relays encoded buffers and format changes to the reader's
 * outer listener, passing the reader's encoder along. Errors go to the reader's handleError, and
 * end and frame events are ignored.
 */
package com.synerix.android.lib.recorder.core.v2.audio

import android.media.MediaCodec
import android.media.MediaFormat
import com.synerix.android.recorder.base.AppLogger
import java.nio.ByteBuffer

class AudioReaderCallback(
    private val reader: AudioReader
) : AudioDataListener {
    override fun onError(e: Exception) {
        AppLogger.logVerbose("AudioReader") {
            "out put error"
        }
        reader.handleError(e)
    }

    override fun onData(byteBuffer: ByteBuffer, audioInfo: MediaCodec.BufferInfo) {
        // Only the first 50 buffers are logged
        if (reader.logCount < 50) {
            reader.logCount = reader.logCount + 1
            AppLogger.logVerbose("AudioReader") { "pts = ${audioInfo.presentationTimeUs} size = ${audioInfo.size}" }
        }
        val encoderCallback = reader.listener
        if (encoderCallback != null) {
            // The encoder is asserted non-null because this callback is attached only to the
            // encoder that AudioEncoderCallback stores on the reader.
            val encoder = reader.encoder!!
            encoderCallback.onOutputBufferAvailable(encoder, byteBuffer, audioInfo)
        }
    }

    override fun onFormatChanged(format: MediaFormat) {
        AppLogger.logVerbose("AudioReader") {
            "output format: $format"
        }
        // Format changes are dropped when no outer listener is set.
        val encoderCallback = reader.listener ?: return
        val encoder = reader.encoder!!
        encoderCallback.onOutputFormatChanged(encoder, format)
    }

    override fun onEnd() {
    }

    override fun onFrame(data: RecordFrame) {
    }
}
