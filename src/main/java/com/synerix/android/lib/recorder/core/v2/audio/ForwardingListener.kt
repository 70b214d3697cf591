package com.synerix.android.lib.recorder.core.v2.audio

import android.media.MediaCodec
import android.media.MediaFormat
import java.nio.ByteBuffer

/**
 * Forwards each AudioDataListener callback unchanged to the task's listener, looked up at call
 * time, so the task's listener can be replaced or cleared later; while it is null, calls are
 * dropped.
 */
class ForwardingListener(private val task: AudioEncoderTask) : AudioDataListener {

    override fun onError(e: Exception) {
        task.listener?.onError(e)
    }

    override fun onData(byteBuffer: ByteBuffer, audioInfo: MediaCodec.BufferInfo) {
        task.listener?.onData(byteBuffer, audioInfo)
    }

    override fun onFormatChanged(format: MediaFormat) {
        task.listener?.onFormatChanged(format)
    }

    override fun onEnd() {
        task.listener?.onEnd()
    }

    override fun onFrame(data: RecordFrame) {
        task.listener?.onFrame(data)
    }
}
