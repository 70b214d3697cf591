/*
 * Feeds PCM bytes into the MediaCodec held in codec and passes every encoded output buffer back
 * out through listener. write queues one input buffer, then drains whatever output is ready. A
 * size of zero marks end of stream, and write then keeps draining until the codec returns the
 * end-of-stream flag. write and drain share the single info object, so drain overwrites the flags
 * that write's end-of-stream loop reads. While codec is null, write returns at once and does
 * nothing.
 */
package com.synerix.android.lib.recorder.core.v2.audio

import android.media.MediaCodec
import android.media.MediaFormat

/**
 * AAC MediaCodec holder: queues PCM input and hands every output buffer to the listener.
 */
class AudioBuffer(var listener: AudioDataListener?) {

    var codec: MediaCodec? = null

    var sampleRate = 44100

    var mimeType = MediaFormat.MIMETYPE_AUDIO_AAC

    var isStereo = false

    var bitRate = 128000

    private val info = MediaCodec.BufferInfo()

    fun write(ptsUs: Long, bytes: ByteArray, size: Int) {
        val codec = codec ?: return
        // While no input slot frees up within TIMEOUT_US, output is drained between attempts so
        // the codec can hand input slots back; this loop blocks until a slot appears.
        var index = codec.dequeueInputBuffer(TIMEOUT_US)
        while (index < 0) {
            drain(codec)
            index = codec.dequeueInputBuffer(TIMEOUT_US)
        }
        val input = codec.getInputBuffer(index) ?: return
        input.clear()
        input.put(bytes, 0, size)
        val flags = if (size == 0) MediaCodec.BUFFER_FLAG_END_OF_STREAM else 0
        codec.queueInputBuffer(index, 0, size, ptsUs, flags)
        if (size == 0) {
            // Clears the flags left by the previous drain so an old end-of-stream bit cannot end
            // the loop before this stream's final buffer arrives.
            info.set(0, 0, 0L, 0)
            while (info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM == 0) {
                drain(codec)
            }
        } else {
            drain(codec)
        }
    }

    private fun drain(codec: MediaCodec) {
        while (true) {
            // A zero timeout makes drain return as soon as the codec reports no ready output;
            // every negative index except a format change ends the loop.
            val index = codec.dequeueOutputBuffer(info, 0)
            if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                listener?.onFormatChanged(codec.outputFormat)
            } else if (index >= 0) {
                val output = codec.getOutputBuffer(index)
                if (output != null) {
                    // Narrows the buffer to the valid bytes, so the listener reads exactly
                    // info.size bytes starting at info.offset.
                    output.position(info.offset)
                    output.limit(info.offset + info.size)
                    listener?.onData(output, info)
                }
                // The buffer goes back to the codec right after the listener returns, so a
                // listener must copy any bytes it keeps.
                codec.releaseOutputBuffer(index, false)
                if (info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) {
                    return
                }
            } else {
                return
            }
        }
    }

    companion object {
        /**
         * Each input dequeue attempt waits up to 10 ms.
         */
        private const val TIMEOUT_US = 10_000L
    }
}
