/*
 * Captures raw PCM from either other apps' playback, through the screen-recording projection, or
 * from the microphone, and hands it out in fixed-size chunks. createAudioRecord must run first,
 * because it stores the params and source that isStereo, readFrame and the frame timing depend on.
 * For the combined mic-and-internal source it also attaches echo cancellation, noise suppression
 * and gain control when the device offers them. readFrame fills and returns the same AudioFrame
 * object on every call, with a new byte array each time. releaseRecorder3 releases the recorder
 * and its effects.
 */
package com.synerix.android.lib.recorder.core.v2.audio

import android.annotation.SuppressLint
import android.media.AudioAttributes
import android.media.AudioFormat
import android.media.AudioPlaybackCaptureConfiguration
import android.media.AudioRecord
import android.media.MediaRecorder
import android.media.audiofx.AcousticEchoCanceler
import android.media.audiofx.AutomaticGainControl
import android.media.audiofx.NoiseSuppressor
import android.os.Build
import android.util.Log
import android.util.SparseIntArray
import android.util.SparseLongArray
import com.synerix.android.recorder.base.AppLogger
import com.synerix.android.recorder.base.app.SimpleAudioSource
import com.synerix.android.recorder.log.L
import com.google.firebase.crashlytics.FirebaseCrashlytics
import memory.MemoryMonitor
import app.recorder.ScreenRecorder

private const val TAG = "VidmaAudioRecord"

class VidmaAudioRecord {

    /**
     * Caches for readFrame: byte count to samples per channel, and samples per channel to duration
     * in microseconds.
     */
    val frameUsCache = SparseLongArray(2)
    val frameSizeCache = SparseIntArray(2)
    var audioRecord: AudioRecord? = null
    /**
     * The duration of 1024 samples at 44100 Hz, 23219 µs. createAudioRecord recomputes it from the
     * actual sample rate.
     */
    var frameUs = 1024 * 1_000_000L / 44100
    var params: AudioParams? = null
    var source: SimpleAudioSource? = null
    var agc: AutomaticGainControl? = null
    var aec: AcousticEchoCanceler? = null
    var ns: NoiseSuppressor? = null
    val frame = AudioFrame()
    var logFrameCount = 0

    /**
     * Returns false when the minimum buffer size is not positive, when internal capture is
     * requested below API 29 or fails to build, when no projection exists, or when the recorder is
     * left uninitialized.
     */
    @SuppressLint("MissingPermission")
    fun createAudioRecord(source: SimpleAudioSource, params: AudioParams): Boolean {
        this.params = params
        this.source = source
        val minBufferSize = AudioRecord.getMinBufferSize(
            params.sampleRate, params.channelConfig, params.encoding
        )
        logv { "createAudioRecord minBytes : $minBufferSize" }

        val log = "fail to create AudioRecorder. Bad arguments: $params)"
        if (minBufferSize <= 0) {
            AppLogger.logError(TAG) { log }
        }

        // The division is done in integers first: 44100/1024 is 43, so frameUs becomes 1000000/43
        // = 23255 µs per 1024 samples.
        frameUs = 1_000_000L / (params.sampleRate / 1024)
        if (minBufferSize <= 0) {
            return false
        }

        logv { params.toString() }

        // Captures the media, game and unknown usages through ScreenRecorder's projection. With no
        // projection, audioRecord becomes null and the final check returns false.
        if (source == SimpleAudioSource.INTERNAL) {
            if (Build.VERSION.SDK_INT >= 29) {
                try {
                    audioRecord = ScreenRecorder.recorderImpl?.projection?.let {
                        val audioPlaybackCaptureBuilder =
                            AudioPlaybackCaptureConfiguration.Builder(it)
                                .addMatchingUsage(AudioAttributes.USAGE_MEDIA)
                                .addMatchingUsage(AudioAttributes.USAGE_GAME)
                                .addMatchingUsage(AudioAttributes.USAGE_UNKNOWN)
                                .build()

                        AudioRecord.Builder()
                            .setAudioFormat(
                                AudioFormat.Builder()
                                    .setEncoding(params.encoding)
                                    .setSampleRate(params.sampleRate)
                                    .setChannelMask(params.channelConfig).build()
                            )
                            .setAudioPlaybackCaptureConfig(
                                audioPlaybackCaptureBuilder
                            )
                            .setBufferSizeInBytes(2 * minBufferSize)
                            .build()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    FirebaseCrashlytics.getInstance().recordException(e)
                    return false
                }
            } else {
                return false
            }
        } else {
            // The mic source and the combined source both record from MIC with twice the minimum
            // buffer.
            audioRecord = AudioRecord(
                MediaRecorder.AudioSource.MIC,
                params.sampleRate,
                params.channelConfig,
                params.encoding,
                minBufferSize * 2
            )
            // Each effect is attached only if the device reports it available. create can return
            // null, which leaves that field null.
            if (source == SimpleAudioSource.MIC_AND_INTERNAL) {
                if (AcousticEchoCanceler.isAvailable()) {
                    aec = AcousticEchoCanceler.create(audioRecord!!.audioSessionId)?.apply {
                        enabled = true
                    }
                    logv { "aec enabled = ${aec?.enabled}" }
                } else {
                    logv { "aec is not available" }
                }

                if (NoiseSuppressor.isAvailable()) {
                    ns = NoiseSuppressor.create(audioRecord!!.audioSessionId)?.apply {
                        enabled = true
                    }
                    logv { "ns enabled = ${ns?.enabled}" }
                } else {
                    logv { "ns is not available" }
                }

                if (AutomaticGainControl.isAvailable()) {
                    agc = AutomaticGainControl.create(audioRecord!!.audioSessionId)?.apply {
                        enabled = true
                    }
                    logv { "agc enabled = ${agc?.enabled}" }
                } else {
                    logv { "agc is not available" }
                }
            }
        }
        // A recorder that was built but is uninitialized fails here. A null recorder passes this
        // check and fails the final null test instead.
        if (audioRecord?.state == AudioRecord.STATE_UNINITIALIZED) {
            AppLogger.logError(TAG) { "fail to create AudioRecorder. Bad arguments to new AudioRecord $params" }
            return false
        }
        logi { "created AudioRecord $audioRecord, MinBufferSize= $minBufferSize" }
        if (Build.VERSION.SDK_INT >= 24) {
            logi {
                "size in frame ${audioRecord?.bufferSizeInFrames}"
            }
        }
        logv {
            "record channels isStereo = $isStereo, source = $source"
        }
        return audioRecord != null
    }

    /**
     * True only when the channel mask is exactly CHANNEL_IN_STEREO; false before createAudioRecord
     * has run.
     */
    val isStereo: Boolean
        get() {
            return params?.channelConfig == AudioFormat.CHANNEL_IN_STEREO
        }

    /**
     * Reads one chunk of 4096 bytes for stereo or 2048 for mono, which is 1024 16-bit samples per
     * channel. A negative count, including −100 when there is no recorder, leaves data null.
     */
    fun readFrame(): AudioFrame {
        val channelCount =
            if (isStereo) 2 else 1
        val frameByteCountForChannelCount =
            if (channelCount == 2) 4096 else 2048

        var buffer: ByteArray? = null
        var totalByte: Int

        // 内存不足时发出通知，稍等后重新分配
        while (true) {
            try {
                buffer = ByteArray(frameByteCountForChannelCount)
            } catch (e: OutOfMemoryError) {
                MemoryMonitor.lowMemory.postValue(true)
                Thread.sleep(50)
            } finally {
                if (buffer == null) {
                    continue
                } else {
                    break
                }
            }
        }
        totalByte =
            audioRecord?.read(
                buffer,
                0,
                frameByteCountForChannelCount
            ) ?: -100
        frame.bytesRead = totalByte
        frame.data = if (totalByte < 0) null else buffer
        if (totalByte >= 0) {
            val sourceName = source?.name
            // Bytes are divided by the channel count and by 2 for 16-bit. For example, 4096 stereo
            // bytes give 1024 samples, which map to 1024/1024 × frameUs = 23255 µs at 44100 Hz.
            // Repeated sizes are served from the caches.
            var frameSize = frameSizeCache.get(totalByte, -1)
            if (frameSize == -1) {
                frameSize = totalByte / (if (channelCount == 0) 1 else channelCount) / (if ((params != null) && (params!!.encoding == AudioFormat.ENCODING_PCM_16BIT)) 2 else 1)
                frameSizeCache.put(totalByte, frameSize)
            }
            var frameUs2 = frameUsCache.get(frameSize, -1)
            if (frameUs2 == -1L) {
                frameUs2 = (frameSize.toFloat() / 1024 * frameUs).toLong()
                frameUsCache.put(frameSize, frameUs2)
            }
            // Only the first 50 successful reads are logged.
            if (logFrameCount < 50) {
                logFrameCount++
                logv {
                    "totalByte = $totalByte, frameUs = $frameUs2 ,source = $sourceName"
                }
            }
        }
        frame.channels = channelCount
        return frame
    }

    /**
     * Stops, releases and clears the recorder, then releases any effects attached to its session.
     */
    fun releaseRecorder3() {
        logv {
            "releaseRecorder(), source = $source"
        }
        audioRecord?.stop()
        audioRecord?.release()
        audioRecord = null
        agc?.release()
        ns?.release()
        aec?.release()
    }

    /**
     * presentationTimeUs copies frameUs when the outer instance creates its frame, so it holds the
     * initial 23219 rather than the value createAudioRecord later computes.
     */
    inner class AudioFrame {
        var data: ByteArray? = null
        var channels = 1
        var bytesRead = -100
        var presentationTimeUs = frameUs
    }
}

/**
 * A lazy verbose log under this file's tag, mirrored to L when debugEnabled is set.
 */
private inline fun logv(msg: () -> String) {
    if (AppLogger.isLoggable(Log.VERBOSE)) {
        val text = msg()
        Log.v(TAG, text)
        if (AppLogger.debugEnabled) {
            L.v(TAG, text)
        }
    }
}

/**
 * A lazy info log under this file's tag, mirrored to L when debugEnabled is set.
 */
private inline fun logi(msg: () -> String) {
    if (AppLogger.isLoggable(Log.INFO)) {
        val text = msg()
        Log.i(TAG, text)
        if (AppLogger.debugEnabled) {
            L.info(TAG, text)
        }
    }
}
