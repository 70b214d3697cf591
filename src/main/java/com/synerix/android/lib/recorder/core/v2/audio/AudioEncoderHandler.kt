/*
 * Runs the audio encoder's work on a Handler thread, acting on three message codes and keeping its
 * shared state on the AudioEncoderTask. One message builds an AudioBuffer around a newly
 * configured and started MediaCodec and records success in task.flushing. Another mixes a frame's
 * microphone and internal PCM, ducks the internal audio while the mic is loud when AEC is enabled,
 * and writes the result into the task's current buffer. A third stops and releases the codec and
 * reports onEnd. Frames that arrive before a prepare are dropped because currentBuffer is still
 * null, and a stop does nothing unless the start succeeded.
 */
package com.synerix.android.lib.recorder.core.v2.audio

import analytics.EventTracker
import android.media.AudioFormat
import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.os.Build
import android.os.Handler
import android.os.Message
import android.os.SystemClock
import android.util.Log
import com.synerix.android.recorder.base.AppLogger
import com.synerix.android.recorder.log.L
import pcm.toShorts
import java.nio.ByteBuffer
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow

private const val TAG = "AudioEncoderTask"
private const val ENCODER_TAG = "AudioEncoderV2"

/**
 * Every branch returns true, so no message falls through to the Handler's own handleMessage.
 */
class AudioEncoderHandler(val task: AudioEncoderTask) :
    Handler.Callback {
    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            // Creates a new AudioBuffer that forwards to the task and copies the task's config
            // onto it; the buffer is stereo only when the config's channel count is exactly 2.
            10003 -> {
                val buffer = AudioBuffer(com.synerix.android.lib.recorder.core.v2.audio.ForwardingListener(task))
                task.currentBuffer = buffer
                buffer.sampleRate = task.config.sampleRate
                buffer.mimeType = task.config.mimeType
                buffer.isStereo = task.config.channelCount == 2
                buffer.bitRate = task.config.bitRate
                // A fixed value passed to the codec as KEY_MAX_INPUT_SIZE; it is not derived from
                // the recorder's minimum buffer size.
                val minBufferSize = 102400
                AppLogger.logVerbose(ENCODER_TAG) {
                    "minBufferSize:$minBufferSize"
                }
                val prepared = try {
                    buffer.codec = MediaCodec.createEncoderByType(buffer.mimeType)
                    val mime = buffer.mimeType
                    val sampleRate = buffer.sampleRate
                    val channelCount = if (buffer.isStereo) 2 else 1
                    val format = MediaFormat.createAudioFormat(mime, sampleRate, channelCount)
                    format.setInteger(MediaFormat.KEY_BIT_RATE, buffer.bitRate)
                    format.setInteger(
                        MediaFormat.KEY_MAX_INPUT_SIZE,
                        minBufferSize
                    )
                    format.setInteger(
                        MediaFormat.KEY_AAC_PROFILE,
                        MediaCodecInfo.CodecProfileLevel.AACObjectLC
                    )
                    // The bitrate mode is set inside its own try, so a failure here only prints
                    // the trace and configuration continues.
                    try {
                        format.setInteger(
                            MediaFormat.KEY_BITRATE_MODE,
                            MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CBR
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // KEY_PCM_ENCODING is only set on API 24 and above; older devices skip it.
                    if (Build.VERSION.SDK_INT >= 24) {
                        format.setInteger(
                            MediaFormat.KEY_PCM_ENCODING,
                            AudioFormat.ENCODING_PCM_16BIT
                        )
                    }
                    buffer.codec?.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
                    true
                } catch (e: Exception) {
                    // A failure to create or configure the codec is reported to buffer.listener
                    // here, and again below through task.listener as "prepare fail".
                    buffer.listener?.onError(e)
                    e.printStackTrace()
                    false
                }

                // The codec is only started when configuration succeeded; an exception from start
                // goes to the buffer's listener and leaves started false.
                val started = if (prepared) {
                    task.currentBuffer?.let {
                        try {
                            it.codec?.start()
                            Log.i(ENCODER_TAG, "AudioEncoder started")
                            true
                        } catch (e: Exception) {
                            e.printStackTrace()
                            it.listener?.onError(e)
                            false
                        }
                    } ?: false
                } else {
                    task.listener?.onError(IllegalStateException("prepare fail"))
                    false
                }

                // The stop branch checks flushing, so after a failed prepare a later stop is a
                // no-op.
                task.flushing = started
                return true
            }
            // msg.obj must be a Frame. A frame without a recordFrame still reaches the end marker
            // step below.
            10002 -> {
                val enableAEC = task.config.enableAec
                val frame: Frame = msg.obj as Frame
                // Queue latency in milliseconds, measured on the elapsed-realtime clock from the
                // frame's enqueue time to now.
                val delayTime: Long =
                    (SystemClock.elapsedRealtimeNanos() - frame.enqueueTimeNs) / 1_000_000
                if (delayTime > 1_000L) {
                    // hasData makes the delay event fire once per task: only the first frame that
                    // is more than 1000 ms late is reported.
                    if (!task.hasData) {
                        task.hasData = true
                        EventTracker.logEvent(
                            "dev_audio_encode_delay_1000",
                            AudioEncoderDelayEvent(task, frame)
                        )
                        logi(TAG) {
                            "method->MSG_ENCODE_FRAME frame delay time $delayTime curFrameIndex: ${task.frameIndex} inputFrameIndex: ${frame.inputFrameIndex}"
                        }
                    }
                }
                val recordFrame = frame.recordFrame
                if (recordFrame != null) {
                    val micFrame = recordFrame.micFrame
                    val internalFrame = recordFrame.internalFrame
                    var by: ByteArray? = null
                    //返回音量大小
                    var curVolume = 0
                    // Mic loudness is only measured with AEC on. Otherwise curVolume stays 0, so
                    // the quiet branch below always runs.
                    if (enableAEC) {
                        micFrame?.data?.let {
                            if (it.isNotEmpty()) {
                                var volume = 0.0
                                // Reads little-endian 16-bit samples (low byte first), averages
                                // their absolute values and takes 20·log10 of the mean. For
                                // example, a mean amplitude of 1000 gives 60, which is above the
                                // threshold of 50, while 316 gives 49.
                                for (i in it.indices step 2) {
                                    var volumeOne = (it[i + 1].toInt() and 0xff shl 8).toInt()
                                    volumeOne = volumeOne.or(it[i].toInt() and 0xff)
                                    volume += Math.abs(volumeOne.toShort().toInt())
                                }
                                volume /= (it.size / 2.0)
                                // Skips log10 of zero for an all-silent buffer, which leaves
                                // curVolume at 0.
                                if (volume > 0) {
                                    curVolume = (20 * Math.log10(volume)).toInt()
                                }
                            }
                        }
                    }

                    val tempPause: Boolean
                    var curPause = task.paused
                    // A loud frame increments pendingFrames and resets muteCount. curPause
                    // switches on only after 10 consecutive loud frames, so a short noise does not
                    // duck the internal audio. This branch is reached only with AEC on, so
                    // tempPause is true here.
                    if (curVolume > 50) {    //麦克风说话了，外音减小音量
                        tempPause = enableAEC
                        task.pendingFrames++    //统计是否有杂音的帧
                        task.muteCount = 0
                        if (task.pendingFrames >= 10) {
                            if (!curPause) {
                                AppLogger.logVerbose(TAG) { "-------- change internal volume -----------" }
                            }
                            curPause = tempPause
                        }
                    } else {    //麦克风没有说话，恢复外音音量
                        // A quiet frame resets pendingFrames. curPause clears only after 20
                        // consecutive quiet frames.
                        tempPause = false
                        task.muteCount++
                        task.pendingFrames = 0
                        if (task.muteCount >= 20) {
                            if (curPause) {
                                AppLogger.logVerbose(TAG) { "-------- return internal volume -----------" }
                            }
                            curPause = tempPause    //恢复外音音量
                        }
                    }
                    // Mic gain is 1 above 25 and 0.35 otherwise. Internal gain ramps back as
                    // muteCount/30, capped at 1: 20 quiet frames give 0.67, 25 give 0.83, and 30
                    // or more give 1.
                    val outMicVolume = if (curVolume > 25) 1f else 0.35f
                    val outInVolume = Math.min(
                        1f, if (task.muteCount >= 20) {
                            task.muteCount / 30.toFloat()    //音量恢复渐变
                        } else {
                            1f
                        }
                    )
                    var tempMicVolume = outMicVolume
                    var tempInVolume = outInVolume
                    // While ducked, the mic runs at full gain and the internal audio at 0.3.
                    // Without AEC the frames keep their own volumes and fall back to the computed
                    // values only when that value is null.
                    if (curPause) {
                        tempMicVolume = 1.0f
                        tempInVolume = 0.3f
                    } else if (!enableAEC) {
                        tempMicVolume = micFrame?.volume ?: tempMicVolume
                        tempInVolume = internalFrame?.volume ?: tempInVolume
                    }
                    // Saving the pause state lets the next frame continue the same hysteresis.
                    task.paused = curPause

                    // The volumes are written back onto the frames before both frames go to
                    // adjustFrame with the record frame's dstChannels.
                    micFrame?.volume = tempMicVolume
                    internalFrame?.volume = tempInVolume

                    val byMic = AudioEncoderTask.adjustFrame(micFrame, recordFrame.dstChannels)
                    val byIn = AudioEncoderTask.adjustFrame(internalFrame, recordFrame.dstChannels)
                    if (byIn != null) {
                        // Every 40th frame that has internal audio is sampled at every 100th byte,
                        // and activeFrameCount is incremented when all sampled bytes are zero.
                        // frameCount only counts frames that have internal data.
                        if (task.frameCount % 40 == 0) {
                            // 每隔100字节抽样，全为0视为静音帧
                            var isMute = true
                            for (i in byIn.indices step 100) {
                                if (byIn[i] != 0.toByte()) {
                                    isMute = false
                                    break
                                }
                            }
                            AppLogger.logVerbose(TAG) {
                                "isMute frame = $isMute"
                            }
                            task.activeFrameCount += if (isMute) 1 else 0
                        }
                        task.frameCount++
                    }

                    when {
                        // With both sources present the samples are mixed one by one, and the
                        // output takes the length of the longer array.
                        byMic != null && byIn != null -> {
                            val micShorts = byMic.toShorts()
                            val inShorts = byIn.toShorts()

                            val minLength = min(micShorts.size, inShorts.size)
                            val maxLength = max(micShorts.size, inShorts.size)

                            val tempShort = ShortArray(maxLength)
                            for (j in 0 until minLength) {
                                val mic = micShorts[j]
                                val inner = inShorts[j]
                                // 混音：两者之和减去乘积除以16位上限（两者皆为负时取负上限）
                                val limit = if (mic < 0 && inner < 0) {
                                    -(2.0.pow(Short.SIZE_BITS - 1) - 1)
                                } else {
                                    2.0.pow(Short.SIZE_BITS - 1) - 1
                                }
                                // The mix is a + b − a·b/limit, with limit ±32767. For example,
                                // 20000 and 20000 give 40000 − 12207 = 27793, two samples of
                                // −20000 give −27793, and 20000 with −10000 gives 10000 + 6103 =
                                // 16103.
                                tempShort[j] =
                                    ((mic + inner).toDouble() - (mic * inner).toDouble() / limit).toInt().toShort()
                            }
                            // Samples past the end of the shorter array are copied unmixed from
                            // whichever array is longer.
                            if (minLength != maxLength) {
                                for (j in minLength until maxLength) {
                                    tempShort[j] = if (micShorts.size > minLength) {
                                        micShorts[j]
                                    } else {
                                        inShorts[j]
                                    }
                                }
                            }
                            // Packs the mixed shorts back into bytes, low byte first.
                            val minBuffer = ByteArray(maxLength * 2)
                            for (j in 0 until maxLength) {
                                minBuffer[j * 2] = (0x00ff and tempShort[j].toInt()).toByte()
                                minBuffer[j * 2 + 1] =
                                    ((0xff00 and tempShort[j].toInt()) shr 8).toByte()
                            }
                            by = minBuffer
                        }
                        // A single source is written as its adjusted bytes, unmixed. With neither
                        // source, nothing is written for this frame.
                        byMic != null && byIn == null -> by = byMic
                        byMic == null && byIn != null -> by = byIn
                    }
                    // Write failures are reported to the buffer's listener instead of escaping the
                    // handler.
                    task.currentBuffer?.let {
                        if (by != null) {
                            try {
                                it.write(recordFrame.pts, by, by.size)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                it.listener?.onError(e)
                            }
                        }
                    }
                }
                // End marker: after any audio from this frame, a zero-length payload at
                // presentation time 0 is written. The BufferInfo carries the end-of-stream flag,
                // but only its time and size are passed to write.
                if (frame.isEnd) {
                    val info = MediaCodec.BufferInfo()
                    val inputEof = ByteBuffer.allocate(0)
                    info.set(0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
                    task.currentBuffer?.let {
                        try {
                            it.write(info.presentationTimeUs, inputEof.array(), info.size)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            it.listener?.onError(e)
                        }
                    }
                }

                return true
            }
            // Ignored when a stop is already under way or the encoder never started. stopping
            // stays true afterwards, so repeated stop messages do nothing.
            10001 -> {
                if (task.stopping || !task.flushing) {
                    return true
                }
                task.stopping = true
                task.currentBuffer?.let {
                    val codec = it.codec
                    val listener = it.listener
                    // The codec is stopped before it is released, and the reference is cleared
                    // only after both calls succeed.
                    if (codec != null) {
                        try {
                            codec.stop()
                            codec.release()
                            it.codec = null
                        } catch (e: Exception) {
                            e.printStackTrace()
                            // On a failure with a listener, the error is reported and onEnd is
                            // skipped.
                            if (listener != null) {
                                listener.onError(e)
                                return true
                            }
                        }
                    }
                    // onEnd is reached after a clean release, or when the buffer had no codec.
                    listener?.onEnd()
                    Log.i(ENCODER_TAG, "AudioEncoder stopped")
                }

                return true
            }
            else -> {
                return true
            }
        }
    }
}

private inline fun logv(tag: String, msg: () -> String) {
    if (AppLogger.isLoggable(Log.VERBOSE)) {
        val text = msg()
        Log.v(tag, text)
        if (AppLogger.debugEnabled) {
            L.v(tag, text)
        }
    }
}

/**
 * Builds the message lazily, only when INFO is loggable. It goes to logcat and, when debugEnabled
 * is set, also to L.
 */
private inline fun logi(tag: String, msg: () -> String) {
    if (AppLogger.isLoggable(Log.INFO)) {
        val text = msg()
        Log.i(tag, text)
        if (AppLogger.debugEnabled) {
            L.info(tag, text)
        }
    }
}
