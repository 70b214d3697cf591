/*
 * Wraps an Android MediaMuxer writing MPEG-4 output, to a path or, from API 26, to a file
 * descriptor, behind the Muxer interface. Tracks are added first, start marks the muxer started,
 * samples are written, and release stops the MediaMuxer only if it was started before releasing
 * it, returning early on any later call. The volatile flags carry that state between threads.
 */
package com.synerix.android.lib.recorder.core.muxer

import android.media.MediaCodec
import android.media.MediaFormat
import android.media.MediaMuxer
import android.os.Build
import android.util.Log
import androidx.annotation.RequiresApi
import com.synerix.android.recorder.base.AppLogger
import com.synerix.android.recorder.log.L
import java.io.FileDescriptor
import java.io.IOException
import java.nio.ByteBuffer

class MediaMuxerImpl : Muxer {

    @Volatile
    var released: Boolean = false

    @Volatile
    var started: Boolean = false

    val mediaMuxer: MediaMuxer?

    @Throws(IOException::class)
    constructor(path: String) {
        mediaMuxer = MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
    }

    @RequiresApi(Build.VERSION_CODES.O)
    @Throws(IOException::class)
    constructor(descriptor: FileDescriptor) {
        mediaMuxer = MediaMuxer(descriptor, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
    }

    override fun addAudioTrack(format: MediaFormat): Int {
        if (AppLogger.isLoggable(2)) {
            Log.v(TAG, "*** addAudioTrack ***")
            if (AppLogger.debugEnabled) {
                L.v(TAG, "*** addAudioTrack ***")
            }
        }
        return mediaMuxer?.addTrack(format) ?: -1
    }

    override fun addVideoTrack(format: MediaFormat): Int {
        if (AppLogger.isLoggable(2)) {
            Log.v(TAG, "*** addVideoTrack ***")
            if (AppLogger.debugEnabled) {
                L.v(TAG, "*** addVideoTrack ***")
            }
        }

        return mediaMuxer?.addTrack(format) ?: -1
    }

    /**
     * Arguments come in Muxer's order (track, info, buffer) and are reordered for
     * MediaMuxer.writeSampleData, which takes the buffer before the info.
     */
    override fun writeSampleData(
        trackIndex: Int,
        bufferInfo: MediaCodec.BufferInfo,
        buffer: ByteBuffer
    ) {
        mediaMuxer?.writeSampleData(trackIndex, buffer, bufferInfo)
    }

    override fun release() {
        if (AppLogger.isLoggable(2)) {
            Log.v(TAG, "*** release ***")
            if (AppLogger.debugEnabled) {
                L.v(TAG, "*** release ***")
            }
        }
        if (released) {
            return
        }

        released = true
        // MediaMuxer.stop throws IllegalStateException on a muxer that was never started, so stop
        // is only called once start has set started.
        if (started) {
            mediaMuxer?.stop()
        }
        started = false
        mediaMuxer?.release()
    }

    /**
     * Tracks must already be added; started is set only after mediaMuxer.start returns, so a start
     * that throws leaves release skipping stop.
     */
    override fun start() {
        mediaMuxer?.start()
        started = true

        if (AppLogger.isLoggable(2)) {
            Log.v(TAG, "*** start ***")
            if (AppLogger.debugEnabled) {
                L.v(TAG, "*** start ***")
            }
        }
    }

    companion object {
        private const val TAG = "MediaMuxerImpl"
    }
}
