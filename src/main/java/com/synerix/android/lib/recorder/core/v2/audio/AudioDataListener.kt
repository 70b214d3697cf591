/*
 * Callback contract through which the audio pipeline reports errors, encoded buffers, format
 * changes, end of stream and raw captured frames.
 */
package com.synerix.android.lib.recorder.core.v2.audio

import android.media.MediaCodec
import android.media.MediaFormat
import java.nio.ByteBuffer

interface AudioDataListener {

    fun onError(e: Exception)
    fun onData(byteBuffer: ByteBuffer, audioInfo: MediaCodec.BufferInfo)
    fun onFormatChanged(format: MediaFormat)
    fun onEnd()
    fun onFrame(data: RecordFrame)
}
