package com.synerix.android.lib.recorder.core.v2.audio

import android.media.MediaCodec
import android.media.MediaFormat
import android.os.Message
import com.synerix.android.recorder.base.AppLogger
import encode.config.AudioEncodeConfig
import java.nio.ByteBuffer

class AudioEncoderCallback(
    private val reader: AudioReader,
    private val config: AudioEncodeConfig
) : AudioDataListener {
    override fun onError(e: Exception) {
        reader.handleError(e)
    }

    override fun onData(byteBuffer: ByteBuffer, audioInfo: MediaCodec.BufferInfo) {
    }

    override fun onFormatChanged(format: MediaFormat) {
    }

    override fun onEnd() {
        if (!reader.stopped) {
            reader.encoder?.let { encoder ->
                AppLogger.logVerbose("AudioEncoderTask") { "send end Frame" }
                val emptyFrame = com.synerix.android.lib.recorder.core.v2.audio.Frame()
                emptyFrame.isEnd = true
                val message = Message.obtain()
                message.what = 10002
                message.obj = emptyFrame
                encoder.sendMessage(message)
                encoder.release()
            }
        } else {
            reader.encoder?.release()
        }
    }

    override fun onFrame(data: RecordFrame) {
        if (reader.stopped) {
            return
        }
        if (reader.encoder == null) {
            val encodeConfig = AudioEncodeConfig(
                mimeType = config.mimeType,
                audioBitrate = config.audioBitrate,
                sampleRate = config.sampleRate,
                dstChannelCount = reader.recorder?.let { recorder ->
                    recorder.dstChannelCount.takeIf { it > 0 } ?: recorder.config.dstChannelCount
                } ?: config.dstChannelCount,
                aacProfile = config.aacProfile,
                maxInputSize= config.maxInputSize,
                audioSource = config.audioSource,
                enableAec = config.enableAec
            )
            AppLogger.logVerbose("AudioReader") {
                "init encoder config: $encodeConfig"
            }
            AudioEncoderTask(encodeConfig).apply {
                reader.encoder = this
                listener = AudioReaderCallback(reader)
                AppLogger.logVerbose("AudioEncoderTask") { "prepare" }
                sendEmptyMessage(10003)
            }
        }
        reader.encoder?.let { encoder ->
            if (!encoder.stopping && encoder.flushing) {
                val frame = com.synerix.android.lib.recorder.core.v2.audio.Frame()
                encoder.frameIndex = frame.index
                frame.recordFrame = RecordFrame(
                    micFrame = data.micFrame,
                    internalFrame = data.internalFrame,
                    dstChannels = data.dstChannels,
                    pts = data.pts,
                    isAutoVolume = data.isAutoVolume
                )
                frame.isEnd = false
                val message = Message.obtain()
                message.what = 10002
                message.obj = frame
                encoder.sendMessage(message)
            }
        }
    }
}
