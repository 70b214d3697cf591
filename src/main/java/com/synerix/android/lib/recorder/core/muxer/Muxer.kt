/*
 * Common contract for the muxers: add tracks, start, write samples by track index, then release.
 */
package com.synerix.android.lib.recorder.core.muxer

import android.media.MediaCodec
import android.media.MediaFormat
import java.nio.ByteBuffer

interface Muxer {

    fun addAudioTrack(format: MediaFormat): Int

    fun addVideoTrack(format: MediaFormat): Int

    fun writeSampleData(
        trackIndex: Int,
        bufferInfo: MediaCodec.BufferInfo,
        buffer: ByteBuffer
    )

    fun release()

    fun start()

}
