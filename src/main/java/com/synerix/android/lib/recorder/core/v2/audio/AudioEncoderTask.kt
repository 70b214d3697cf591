/*
 * Runs a HandlerThread whose Handler hands messages to AudioEncoderHandler, and holds the mutable
 * encoding state that handler works on: the current buffer, the pause, flush and stop flags, and
 * the frame counters. Callers post work through sendMessage and sendEmptyMessage. release posts
 * 10001 and then quits the looper safely, so messages already queued, including that one, still
 * run. adjustFrame is a standalone helper that turns a PCM frame into little-endian 16-bit samples
 * in the target channel count, with the frame's volume applied.
 */
package com.synerix.android.lib.recorder.core.v2.audio

import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import encode.config.AudioEncodeConfig
import encode.config.Encoder
import pcm.toShorts
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Owns the audio encoding thread; the work itself is done by AudioEncoderHandler.
 */
class AudioEncoderTask(val config: AudioEncodeConfig) : Encoder {

    private val thread = HandlerThread("AudioEncoderTask").apply { start() }

    private val handler = Handler(thread.looper, AudioEncoderHandler(this))

    var currentBuffer: AudioBuffer? = null

    var listener: AudioDataListener? = null

    /**
     * Volatile because these flags are set and read from different threads.
     */
    @Volatile
    var flushing = false

    @Volatile
    var stopping = false

    var hasData = false

    var paused = false

    var pendingFrames = 0

    var muteCount = 0

    var frameCount = 0

    var activeFrameCount = 0

    /**
     * Volatile so readers on other threads, such as AudioEncoderDelayEvent, see the latest count.
     */
    @Volatile
    var frameIndex = 0L

    fun sendMessage(message: Message) {
        handler.sendMessage(message)
    }

    fun sendEmptyMessage(what: Int) {
        handler.sendEmptyMessage(what)
    }

    fun release() {
        handler.sendEmptyMessage(10001)
        thread.quitSafely()
    }

    // internal audio is muted when every sampled frame was silent
    fun isMuted(): Boolean {
        // Rounds frameCount / 40 up: 81 frames give 3 checks, so the result is true only once
        // activeFrameCount reaches 3; zero frames always gives false.
        val checks = (frameCount + 39) / 40
        return checks > 0 && activeFrameCount >= checks
    }

    companion object {
        fun adjustFrame(frame: PcmFrame?, dstChannels: Int): ByteArray? {
            // Returns null when there is no frame, no data, or a zero or negative channel count.
            if (frame == null || frame.count <= 0 || frame.channels <= 0 || dstChannels <= 0) {
                return null
            }
            // Only the first count bytes are converted; the integer division on the next line
            // drops a trailing partial frame, so 7 samples in stereo give 3 frames.
            val samples = frame.data.copyOf(frame.count).toShorts()
            val frames = samples.size / frame.channels
            val out = ShortArray(frames * dstChannels)
            for (i in 0 until frames) {
                val base = i * frame.channels
                for (c in 0 until dstChannels) {
                    // Equal channel counts copy sample for sample, a mono source is duplicated
                    // into every output channel, and otherwise the first two source channels are
                    // averaged: 1000 and -200 give 400.
                    val value = when {
                        frame.channels == dstChannels -> samples[base + c].toInt()
                        frame.channels == 1 -> samples[base].toInt()
                        else -> (samples[base] + samples[base + 1]) / 2
                    }
                    // Scales by volume and clamps to the 16-bit range: 30000 at volume 1.5 gives
                    // 45000, which is stored as 32767.
                    out[i * dstChannels + c] = (value * frame.volume).toInt()
                        .coerceIn(Short.MIN_VALUE.toInt(), Short.MAX_VALUE.toInt()).toShort()
                }
            }
            // Two bytes per sample, written little-endian.
            val bytes = ByteBuffer.allocate(out.size * 2).order(ByteOrder.LITTLE_ENDIAN)
            bytes.asShortBuffer().put(out)
            return bytes.array()
        }
    }
}
