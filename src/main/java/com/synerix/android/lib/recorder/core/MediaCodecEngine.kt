/*
 * Records encoded video, and audio when present, into MP4 files through MediaMuxer, driven by
 * messages on its own HandlerThread. Encoder output buffers enter through muxVideo and muxAudio.
 * These queue buffers until startMuxerIfReady has added the tracks and started the muxer, then
 * pass them to writeSampleData. writeSampleData rewrites each timestamp from the wall clock and
 * counts bytes written. It also shows an almost-full toast, stops when space runs out and requests
 * a new muxer once a file reaches maxFileBytes. Stop requests and end-of-stream buffers both
 * become MSG_STOP on the work thread, and stopEncoding tears down encoders, muxer and thread.
 */
package com.synerix.android.lib.recorder.core

import android.content.Context
import android.media.MediaCodec
import android.media.MediaCodec.BufferInfo
import android.media.MediaFormat
import android.media.MediaMuxer
import android.media.MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.util.Log
import android.widget.Toast
import app.base.lib.recorder.engine.core.RecordEngine
import app.base.lib.recorder.engine.session.SessionState
import app.base.lib.util.common.TLog
import app.base.lib.util.common.getAvailableExternalMemorySize
import app.base.lib.util.common.getMemorySize
import app.base.lib.util.log.LogUtil
import com.synerix.android.lib.recorder.ScreenRecorder
import com.synerix.android.lib.recorder.core.codec.AudioRecorder
import com.synerix.android.lib.recorder.core.codec.VideoEncoder
import com.synerix.android.recorder.log.L
import ui.toast.ToastUtil
import vidma.screenrecorder.videorecorder.videoeditor.lite.R
import java.io.IOException
import java.nio.ByteBuffer
import java.util.LinkedList
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.min

class MediaCodecEngine(context: Context, internal val createAction: CreateAction) :
    RecordEngine(context) {

        /**
         * Message codes for the work handler; prepare, onRequestPause, onRequestSwitchVideoSource,
         * sendStopMessage and the file-size check each post one of them.
         */
        companion object {
            val logTag = "MEDIACODEC_RECORD_MediaCodedEngine"

            internal const val MSG_PREPARE = 100
            internal const val MSG_STOP = 101
            internal const val MSG_RESUME = 103
            internal const val MSG_PAUSE = 104
            internal const val MSG_NEW_MUXER = 107
        }

        /**
         * channel holds a fixed text for each way the engine can be created.
         */
        enum class CreateAction(val channel: String) {
            CMD("CMD"),
            SWITCH_FROM_MEDIA_RECORDER("MEDIA_RECORDER")
        }

        /**
         * Set outside this code once an encoder reports its output format; startMuxerIfReady waits
         * until the needed formats are non-null before adding tracks.
         */
        @Volatile
        internal var videoFormat: MediaFormat? = null

        @Volatile
        internal var audioFormat: MediaFormat? = null

        /**
         * Handler bound to handlerThread's looper, created in prepare and set to null by
         * stopEncoding, after which every workHandler?.run post is skipped.
         */
        internal var workHandler: Handler? = null

        internal var handlerThread: HandlerThread? = null

        //bytes
        internal var writtenBytes = 0L
        /**
         * Bytes in the current output file only, compared against maxFileBytes, while writtenBytes
         * keeps counting across files and is compared against remainingBytes and almostFullBytes.
         */
        internal var singleFileBytes = 0L
        // 还有多少空间可以写入
        internal var remainingBytes = 0L
        // 将满提示点
        @Volatile
        internal var almostFullBytes = 0L

        /**
         * Set when the almost-full toast is shown, so it is shown at most once while this stays
         * true.
         */
        @Volatile
        internal var almostFullTipShown = false

        /**
         * Incremented before each file is opened in createMuxer, so the first file gets number 1.
         */
        internal var fileCounter = AtomicInteger(0)

        /**
         * Lets the file-size branch in writeSampleData request a new muxer once, even though every
         * later sample also passes the cap.
         */
        @Volatile
        internal var maxSizeTipShown = false

        /**
         * These counters only feed the log lines written by autoHandler.
         */
        internal var autoPauseCount = 0
        internal var autoResumeCount = 0

        @Volatile
        internal var muxer: MediaMuxer? = null
        @Volatile
        internal var videoEncoder: VideoEncoder? = null
        @Volatile
        internal var audioRecorder: AudioRecorder? = null

        /**
         * Makes the out-of-space stop in writeSampleData fire only once.
         */
        @Volatile
        internal var stoppedForSize = false

        @Volatile
        internal var isStarted = false
        /**
         * True from muxer start until releaseMediaMuxer; while false, muxVideo and muxAudio queue
         * buffers instead of writing them.
         */
        @Volatile
        internal var muxerStarted = false

        /**
         * While true, writeSampleData skips the muxer write and byte counting, but the mux methods
         * still release each buffer back to its codec.
         */
        @Volatile
        internal var isPaused = false

        internal var sampleCount = 0
        /**
         * Timestamp of the last written sample; writeSampleData never gives the next sample a
         * smaller one.
         */
        internal var lastPresentationTimeUs = 0L
        /**
         * Origin in microseconds of System.nanoTime for output timestamps; writeSampleData moves
         * it back when time would otherwise go backwards.
         */
        internal var startTimeUs = 0L
        /**
         * First nonzero presentation time seen on each track, subtracted from later ones; zero
         * means not yet captured.
         */
        internal var videoBaseTimeUs = 0L
        internal var audioBaseTimeUs = 0L
        /**
         * Per-file byte cap that writeSampleData compares against singleFileBytes.
         */
        internal val maxFileBytes: Long = 4080218930

        /**
         * -1 means no track added yet or its stream has ended; the mux methods then queue buffers
         * instead of writing.
         */
        @Volatile internal var videoTrackIndex = -1
        @Volatile internal var audioTrackIndex = -1
        /**
         * Index and info lists are appended together under lock, so entries at the same position
         * belong to the same buffer.
         */
        internal val pendingVideoIndices = LinkedList<Int>()
        internal val pendingAudioIndices = LinkedList<Int>()
        internal val pendingAudioInfos = LinkedList<BufferInfo>()
        internal val pendingVideoInfos = LinkedList<BufferInfo>()

        /**
         * Serializes muxAudio and muxVideo against each other, since the two encoders hand in
         * buffers independently.
         */
        internal val lock = Any()

        /**
         * The no-argument Handler binds to the looper of the thread that first reads value. Each
         * message sends the matching work message, then schedules the opposite one 30 seconds
         * later. Once one message is sent, it keeps toggling pause and resume every 30 s until its
         * messages are removed.
         */
        internal val autoHandler: Lazy<Handler> = lazy {
            object : Handler() {
                override fun handleMessage(msg: Message) {
                    when (msg.what) {
                        autoResumeMsg -> {
                            workHandler?.run {
                                // Dropping a queued MSG_RESUME first keeps at most one of them
                                // pending.
                                removeMessages(MSG_RESUME)
                                sendEmptyMessage(MSG_RESUME)
                            }

                            autoResumeCount++
                            if (TLog.isLoggable(Log.INFO)) {
                                val logInfo = "method->autoDelayResume mAutoResumeTime: $autoResumeCount"
                                Log.i(logTag, logInfo)
                                if (TLog.logToFile) {
                                    L.info(logTag, logInfo)
                                }
                            }

                            val message = Message()
                            message.what = autoPauseMsg
                            autoHandler.value.sendMessageDelayed(message, 30_000)
                        }
                        autoPauseMsg -> {
                            workHandler?.run {
                                removeMessages(MSG_PAUSE)
                                sendEmptyMessage(MSG_PAUSE)
                            }

                            autoPauseCount++
                            if (TLog.isLoggable(Log.INFO)) {
                                val logInfo = "method->autoDelayPause mAutoPauseTime: $autoPauseCount"
                                Log.i(logTag, logInfo)
                                if (TLog.logToFile) {
                                    L.info(logTag, logInfo)
                                }
                            }

                            val message = Message()
                            message.what = autoResumeMsg
                            autoHandler.value.sendMessageDelayed(message, 30_000)
                        }
                    }
                }
            }
        }

        /**
         * Only read when autoHandler handles a message, which happens after construction, so
         * declaring them after the lazy block still gives their set values.
         */
        internal val autoResumeMsg = 1
        internal val autoPauseMsg = 2


        /**
         * Free external space minus a reserve of 1% of getMemorySize, capped at 100*1024. For
         * example, a memory size of 4,000,000 reserves 40,000, while 20,000,000 hits the 102,400
         * cap.
         */
        internal fun getSafeFreeSpace() =
            getAvailableExternalMemorySize(context) - min((getMemorySize(context) * 0.01).toInt(), 100 * 1024)

        internal fun bufferInfoToString(info: BufferInfo): String =
            "info-offset: ${info.offset} size: ${info.size} flag: ${info.flags} presentTime: ${info.presentationTimeUs}"

        override val isPausing: Boolean
            get() = isPaused


        /**
         * Queues a single MSG_RESUME on the work thread; this does nothing if workHandler is null.
         */
        override fun onRequestSwitchVideoSource() {
            workHandler?.run {
                removeMessages(MSG_RESUME)
                sendEmptyMessage(MSG_RESUME)
            }
        }

        override fun onRequestPause() {
            workHandler?.run {
                removeMessages(MSG_PAUSE)
                sendEmptyMessage(MSG_PAUSE)
            }
        }

        /**
         * Starts the work thread only when none exists, on the first call or after stopEncoding.
         * It keeps at most one MSG_PREPARE pending, so repeated calls prepare once.
         */
        override fun prepare() {
            if (handlerThread == null) {
                handlerThread = HandlerThread(logTag).also {
                    it.start()
                    workHandler = MediaCodecEnginePrepareClosure(this, it.looper)
                }
            }

            workHandler?.run {
                removeMessages(MSG_PREPARE)
                sendEmptyMessage(MSG_PREPARE)
            }
        }

        /**
         * Before start there are no buffers to drain, so teardown runs right away on the caller's
         * thread; after start the stop goes to the front of the work thread's queue.
         */
        override fun onRequestStop() {
            if (!isStarted) {
                stopEncoding()
            } else {
                sendStopMessage(false)
            }
        }

        /**
         * Opens the next numbered file and builds a muxer on it. From API 26 it uses the
         * descriptor from openFileDescriptor, which must be non-null; below that it uses the path
         * of the last entry in videoUris.
         */
        @Throws(IOException::class)
        internal fun createMuxer() {
            val descriptor = openFileDescriptor(fileCounter.incrementAndGet())
            muxer = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                MediaMuxer(descriptor!!.fileDescriptor,
                    MUXER_OUTPUT_MPEG_4)
            } else {
                MediaMuxer( videoUris[videoUris.size - 1].path!!, MUXER_OUTPUT_MPEG_4)
            }
        }

        /**
         * Takes one audio encoder output buffer. It drops and releases the buffer before start,
         * and queues it while the muxer or audio track is not ready. Otherwise it writes, then
         * releases, because the buffer stays owned by the codec until released. An end-of-stream
         * buffer clears the track index so later buffers queue, and posts MSG_STOP with eos true.
         */
        internal fun muxAudio(index: Int, bufferInfo: BufferInfo) {
            synchronized(lock) {
                if (!isStarted) {
                    audioRecorder?.releaseOutputBuffer(index)
                    LogUtil.d(logTag, MediaCodecEngineMuxAudioClosure1x1)
                    return
                }
                if (!muxerStarted || audioTrackIndex == -1) {
                    pendingAudioIndices.add(index)
                    pendingAudioInfos.add(bufferInfo)
                    return
                }
                val byteBuf = audioRecorder?.encoder?.mediaCodec?.getOutputBuffer(index)
                if (TLog.isLoggable(Log.DEBUG)) {
                    val logInfo =
                        "method->muxAudio index: $index,bufferInfo flag: ${bufferInfo.flags}  pts: ${bufferInfo.presentationTimeUs}"
                    Log.d(logTag, logInfo)
                    if (TLog.logToFile) {
                        L.debug(logTag, logInfo)
                    }
                }
                writeSampleData(audioTrackIndex, bufferInfo, byteBuf)
                audioRecorder?.releaseOutputBuffer(index)

                if (bufferInfo.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) {
                    LogUtil.d(logTag, MediaCodecEngineMuxAudioClosure1x4)
                    audioTrackIndex = -1
                    sendStopMessage(true)
                }
            }
        }

        /**
         * Mirrors muxAudio for video output buffers, releasing each one with render set to false.
         */
        internal fun muxVideo(index: Int, bufferInfo: BufferInfo) {
            synchronized(lock) {
                if (!isStarted) {
                    videoEncoder?.mediaCodec?.releaseOutputBuffer(index, false)
                    LogUtil.d(logTag, MediaCodecEngineMuxVideoClosure1x1)
                    return
                }
                if (!muxerStarted || videoTrackIndex == -1) {
                    pendingVideoIndices.add(index)
                    pendingVideoInfos.add(bufferInfo)
                    return
                }

                val byteBuf = videoEncoder?.mediaCodec?.getOutputBuffer(index)

                if (TLog.isLoggable(Log.DEBUG)) {
                    val logInfo =
                        "method->muxVideo index: $index,bufferInfo flag: ${bufferInfo.flags}  pts: ${bufferInfo.presentationTimeUs}"
                    Log.d(logTag, logInfo)
                    if (TLog.logToFile) {
                        L.debug(logTag, logInfo)
                    }
                }
                writeSampleData(videoTrackIndex, bufferInfo, byteBuf)
                videoEncoder?.mediaCodec?.releaseOutputBuffer(index, false)
                if (TLog.isLoggable(Log.WARN)) {
                    Log.w(logTag, "muxVideo: release output buffer")
                    if (TLog.logToFile) {
                        L.warn(logTag, "muxVideo: release output buffer")
                    }
                }

                if (bufferInfo.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) {
                    LogUtil.d(logTag, MediaCodecEngineMuxVideoClosure1x5)
                    videoTrackIndex = -1
                    sendStopMessage(true)
                }
            }
        }

        /**
         * Adds the tracks and starts the muxer once the video format is known, and also the audio
         * format when an audio recorder exists; MediaMuxer only accepts addTrack before start.
         * With no audio recorder, the audio track stays -1 and the file holds video only. A second
         * call returns at once.
         */
        internal fun startMuxerIfReady() {
            synchronized(this) {
                if (muxerStarted) return
                if (videoFormat != null && (audioRecorder == null || audioFormat != null)) {
                    videoTrackIndex = muxer!!.addTrack(videoFormat!!)
                    audioTrackIndex =
                        if (audioRecorder != null && audioFormat != null) muxer!!.addTrack(
                            audioFormat!!) else -1
                    muxer?.start()
                    muxerStarted = true
                    LogUtil.d(logTag, MediaCodecEngineStartMuxerIfReadyClosure(this))

                    // 在工作线程上执行
                    val flushBlock: () -> Unit = MediaCodecEngineStartMuxerIfReadyClosure2(this)
                    // Runs flushBlock directly when already on the work thread; otherwise posts it
                    // ahead of all queued messages there.
                    if (handlerThread?.looper != Looper.myLooper()) {
                        workHandler?.postAtFrontOfQueue(flushBlock)
                    } else {
                        flushBlock()
                    }

                    // 在录音线程上执行
                    audioRecorder?.let { recorder ->
                        val startBlock: () -> Unit = MediaCodecEngineStartMuxerIfReadyClosure3(this)
                        // Same rule for startBlock on the audio recorder's thread, posted through
                        // its recordHandler.
                        if (recorder.recordThread?.looper != Looper.myLooper()) {
                            recorder.recordHandler?.postAtFrontOfQueue(startBlock)
                        } else {
                            startBlock()
                        }
                    }
                }
            }
        }

        /**
         * Writes one encoded sample to the muxer on the given track, then updates the byte
         * counters and size checks. Codec-config buffers and empty non-EOS buffers are dropped.
         * The written timestamp is wall-clock time since startTimeUs, raised to at least the
         * previous sample's.
         */
        internal fun writeSampleData(
            track: Int,
            bufferInfo: BufferInfo,
            byteBuf: ByteBuffer?
        ) {
            var byteBufConfig = byteBuf

            // Zeroing the size turns a codec-config buffer into an empty one, which the next check
            // drops unless it also carries end of stream.
            if (bufferInfo.flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG != 0) {
                if (TLog.isLoggable(Log.VERBOSE)) {
                    Log.v(logTag, "Ignoring BUFFER_FLAG_CODEC_CONFIG")
                    if (TLog.logToFile) {
                        L.verbose(logTag, "Ignoring BUFFER_FLAG_CODEC_CONFIG")
                    }
                }
                bufferInfo.size = 0
            }
            val isEos = bufferInfo.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0
            if (bufferInfo.size == 0 && !isEos) {
                if (TLog.isLoggable(Log.VERBOSE)) {
                    Log.v(logTag, "info.size == 0, drop it.")
                    if (TLog.logToFile) {
                        L.verbose(logTag, "info.size == 0, drop it.")
                    }
                }
                byteBufConfig = null
            } else {
                if (bufferInfo.size == 0) {
                    LogUtil.d(logTag, MediaCodecEngineWriteSampleDataClosure3)
                }
                // Example: the first video pts of 5,000,000 becomes the base and is written as 0;
                // the next, 5,033,000, becomes 33,000. This value is replaced below when the
                // sample is actually written.
                if (bufferInfo.presentationTimeUs != 0L) {
                    if (track == videoTrackIndex) {
                        if (videoBaseTimeUs == 0L) {
                            videoBaseTimeUs = bufferInfo.presentationTimeUs
                            bufferInfo.presentationTimeUs = 0
                        } else {
                            bufferInfo.presentationTimeUs -= videoBaseTimeUs
                        }
                    } else if (track == audioTrackIndex) {
                        if (audioBaseTimeUs == 0L) {
                            audioBaseTimeUs = bufferInfo.presentationTimeUs
                            bufferInfo.presentationTimeUs = 0
                        } else {
                            bufferInfo.presentationTimeUs -= audioBaseTimeUs
                        }
                    }
                }
                if (TLog.isLoggable(Log.VERBOSE)) {
                    val logInfo =
                        "[${Thread.currentThread().id}] Got buffer, track=$track, info: offset=${bufferInfo.offset}, size=${bufferInfo.size}, presentationTimeUs=${bufferInfo.presentationTimeUs}, isPaused:$isPaused"
                    Log.v(logTag, logInfo)
                    if (TLog.logToFile) {
                        L.verbose(logTag, logInfo)
                    }
                }
            }
            // Dropped buffers and paused samples skip the write, the counters and the size checks
            // below.
            if (byteBufConfig != null && !isPaused) {
                byteBufConfig.position(bufferInfo.offset)
                byteBufConfig.limit(bufferInfo.offset + bufferInfo.size)

                muxer?.let {
                    var startUs = 0L
                    var realPresentationTimeUs = 0L
                    synchronized(this) {
                        val nowUs = System.nanoTime() / 1000
                        startUs = startTimeUs
                        realPresentationTimeUs = nowUs - startUs
                    }
                    // 保证时间戳单调递增
                    if (realPresentationTimeUs < lastPresentationTimeUs) {
                        // Example: startTimeUs 1,000,000 and now 1,500,000 give 500,000. If the
                        // last sample was 600,000, the diff of 100,000 moves startTimeUs to
                        // 900,000 and this sample gets 600,000, equal to the last. Later samples
                        // then continue from there.
                        val diff = lastPresentationTimeUs - realPresentationTimeUs
                        startTimeUs = startUs - diff
                        realPresentationTimeUs += diff
                    }
                    bufferInfo.presentationTimeUs = realPresentationTimeUs
                    if (bufferInfo.presentationTimeUs - lastPresentationTimeUs < 0) {
                        LogUtil.d(logTag, MediaCodecEngineWriteSampleDataInlinedApplyLambda1(bufferInfo, this))
                    }
                    it.writeSampleData(track, byteBufConfig, bufferInfo)
                }
                lastPresentationTimeUs = bufferInfo.presentationTimeUs

                if (TLog.isLoggable(Log.VERBOSE)) {
                    val logInfo = "Sent ${bufferInfo.size} bytes to MediaMuxer on track $track"
                    Log.v(logTag, logInfo)
                    if (TLog.logToFile) {
                        L.verbose(logTag, logInfo)
                    }
                }
                // write bytes
                writtenBytes += bufferInfo.size
                singleFileBytes += bufferInfo.size

                if (TLog.isLoggable(Log.DEBUG)) {
                    val logInfo = "method->writeSampleData curSize : $writtenBytes remindSize: $remainingBytes"
                    Log.d(logTag, logInfo)
                    if (TLog.logToFile) {
                        L.debug(logTag, logInfo)
                    }
                }
                // Only one branch runs per sample, in order: the almost-full toast once, then the
                // out-of-space stop once, otherwise the per-file size check. A sample that
                // triggers the toast skips both later checks.
                if (almostFullBytes < writtenBytes && !almostFullTipShown) {
                    almostFullTipShown = true
                    val toast = Toast.makeText(context,
                        context.getString(R.string.vidma_almost_full_tips),
                        Toast.LENGTH_LONG)
                    ToastUtil.show(toast)
                } else if (remainingBytes < writtenBytes && !stoppedForSize) {
                    stoppedForSize = true
                    LogUtil.d(logTag, MediaCodecEngineWriteSampleDataClosure8)
                    if (!isStarted) {
                        stopEncoding()
                    } else {
                        sendStopMessage(false)
                    }
                } else {
                    // 判断文件是否超过 4G
                    if (TLog.isLoggable(Log.INFO)) {
                        val logInfo = "method->exceedMaxFileSize singleFileSize: $singleFileBytes"
                        Log.i(logTag, logInfo)
                        if (TLog.logToFile) {
                            L.info(logTag, logInfo)
                        }
                    }
                    // When the current file reaches maxFileBytes, remainingBytes is refreshed from
                    // free space times 1024 and the almost-full mark is set at 90% of it
                    // (1,000,000 gives 900,000). Then the work thread is asked for a new muxer.
                    if (singleFileBytes >= maxFileBytes && !maxSizeTipShown) {
                        remainingBytes = getSafeFreeSpace() * 1024

                        almostFullBytes = (remainingBytes * 0.9).toLong()
                        maxSizeTipShown = true
                        if (TLog.isLoggable(Log.WARN)) {
                            Log.w(logTag, "method->writeSampleData exceed maxFileSize")
                            if (TLog.logToFile) {
                                L.warn(logTag, "method->writeSampleData exceed maxFileSize")
                            }
                        }
                        workHandler?.obtainMessage(MSG_NEW_MUXER)?.sendToTarget()
                    }
                }
            }
        }

        /**
         * Clears muxerStarted first so later mux calls queue instead of writing. MediaMuxer.stop
         * throws if the muxer never started; that is caught and logged, and muxer is nulled either
         * way.
         */
        internal fun releaseMediaMuxer() {
            LogUtil.d(logTag, MediaCodecEngineReleaseMediaMuxerClosure)
            muxerStarted = false
            muxer?.apply {
                try {
                    stop()
                    release()
                } catch (e: Throwable) {
                    LogUtil.e(
                        logTag,
                        "release MediaMuxer exception: ${e.stackTraceToString()}")
                }
            }
            muxer = null
        }

        /**
         * Resets state, then releases the video input surface and codec, then the audio recorder.
         * It clears track indices and formats so the next startMuxerIfReady waits for fresh
         * formats, and releases the muxer last.
         */
        internal fun releaseEncoders() {
            resetState()
            videoEncoder?.apply {
                inputSurface?.release()
                inputSurface = null
                mediaCodec?.let {
                    it.release()
                }
                mediaCodec = null
            }
            videoEncoder = null

            audioRecorder?.apply {
                release()
            }
            audioRecorder = null
            videoTrackIndex = -1
            videoFormat = null
            audioFormat = null
            audioTrackIndex = -1
            releaseMediaMuxer()
        }

        /**
         * quitSafely lets messages already due run before the thread ends. Nulling workHandler
         * makes later posts no-ops, and a later prepare starts a new thread. The session
         * notification is released only when the client session is not connected.
         */
        internal fun stopEncoding() {
            releaseEncoders()
            handlerThread?.quitSafely()
            handlerThread = null
            workHandler = null
            if (!SessionState.isConnected(ScreenRecorder.clientSession)) {
                ScreenRecorder.releaseSessionNotifyIfNeeded()
            }
        }

        /**
         * The message obj is a boxed 1 for end of stream and 0 otherwise. It goes to the front of
         * the queue so the stop is handled before pending work; nothing is sent if workHandler is
         * null.
         */
        internal fun sendStopMessage(eos: Boolean) {
            val message = Message.obtain(workHandler, MSG_STOP, if (eos) 1 else 0)
            workHandler?.sendMessageAtFrontOfQueue(message)
        }
    }
