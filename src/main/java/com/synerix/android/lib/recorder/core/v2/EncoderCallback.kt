/*
 * Defines the callbacks a video encoder uses to report its input surface, its creation, output
 * format changes, prepare failures, each encoded output buffer and runtime errors.
 */
package com.synerix.android.lib.recorder.core.v2

import android.media.MediaCodec
import android.media.MediaFormat
import android.view.Surface
import encode.config.Encoder
import com.synerix.android.lib.recorder.core.v2.video.BaseEncoderV2
import java.nio.ByteBuffer

interface EncoderCallback {
    fun onSurfaceAvailable(surface: Surface?)
    fun onEncoderCreated(encoder: BaseEncoderV2)
    fun onOutputFormatChanged(encoder: Encoder, format: MediaFormat)
    fun onPrepareFailed(reason: String, error: Exception?)
    fun onOutputBufferAvailable(encoder: Encoder, buffer: ByteBuffer?, info: MediaCodec.BufferInfo)
    fun onError(exception: Exception)
}
