/*
 * Public calls only post messages to a private HandlerThread, where WorkHandler runs the
 * lifecycle. Prepare resets state, opens the first output file and the encoders, then queues
 * start. Stop and error jump to the front of the queue and end in stopRecord. Encoder callbacks
 * arrive on other threads and meet under synchronized(this): samples are copied into pending
 * queues until startMuxerIfReady has every expected format, then written with rebased timestamps.
 * Stopping writes end-of-stream markers, releases the muxer and waits for its release callback;
 * only then does finishRecord report to the listener, at most once.
 */
package com.synerix.android.lib.recorder.core.v2

import analytics.EventTracker
import android.content.Context
import android.media.AudioFormat
import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.view.Surface
import android.widget.Toast
import androidx.datastore.preferences.core.c_2
import app.recorder.ScreenRecorder
import com.synerix.android.lib.media.utils.EncoderSettings
import com.synerix.android.lib.recorder.contract.RecordState
import com.synerix.android.lib.recorder.core.FinishState
import com.synerix.android.lib.recorder.core.RecorderEngine
import com.synerix.android.lib.recorder.core.muxer.Mp4MuxerImpl
import com.synerix.android.lib.recorder.core.muxer.MuxerListener
import com.synerix.android.lib.recorder.core.v2.audio.AudioCallback
import com.synerix.android.lib.recorder.core.v2.audio.AudioEncoderCallback
import com.synerix.android.lib.recorder.core.v2.audio.AudioReader
import com.synerix.android.lib.recorder.core.v2.audio.AudioRecorderV2
import com.synerix.android.lib.recorder.core.v2.video.BaseEncoderV2
import com.synerix.android.lib.recorder.core.v2.video.VideoEncoderTask
import com.synerix.android.recorder.base.AppLogger
import com.synerix.android.recorder.base.app.AppPrefs
import com.synerix.android.recorder.base.app.SimpleAudioSource
import com.google.firebase.crashlytics.FirebaseCrashlytics
import core.MainThreadExecutor
import encode.config.AudioEncodeConfig
import encode.config.Encoder
import encode.config.VideoEncodeConfig
import events.ActionChannels
import memory.MemoryMonitor
import vidma.screenrecorder.videorecorder.videoeditor.lite.R
import java.nio.ByteBuffer
import java.util.LinkedList
import java.util.concurrent.atomic.AtomicInteger

/**
 * MediaCodec engine: AVC from the input surface the virtual display renders onto, AAC from the
 * microphone and/or the internal audio, both muxed by Mp4MuxerImpl. All state changes run on the work thread.
 */
class MediaCodecEngineV2(context: Context, private val createAction: CreateAction) : RecorderEngine(context) {

    companion object {
        const val TAG = "MEDIACODEC_RECORD_MediaCodecEngineV2"

        /**
         * Work-thread message codes. MSG_STOP and MSG_ERROR are sent to the front of the queue;
         * the others are queued in order.
         */
        private const val MSG_PREPARE = 100
        private const val MSG_STOP = 101
        private const val MSG_ERROR = 102
        private const val MSG_PAUSE = 103
        private const val MSG_RESUME = 104
        private const val MSG_START = 105
        private const val MSG_SWITCH_FILE = 107
    }

    /**
     * channel is reported in the error event and passed to onRecordFinished.
     */
    enum class CreateAction(val channel: String) {
        CMD("CMD"),
        SWITCH_FROM_MEDIA_RECORDER("MEDIA_RECORDER")
    }

    /**
     * Volatile fields are written on one thread and read from encoder and muxer callback threads.
     */
    @Volatile
    var videoFormat: MediaFormat? = null

    @Volatile
    private var audioFormat: MediaFormat? = null

    /**
     * -1 means the track has no writes. Either it has not been added yet or its end-of-stream has
     * already been written.
     */
    @Volatile
    var videoTrackIndex = -1

    @Volatile
    var audioTrackIndex = -1

    @Volatile
    var muxerStarted = false

    @Volatile
    private var isStarted = false

    @Volatile
    private var isPaused = false

    /**
     * Set when the muxer reports that space has run out. stopRecord then posts it to pauseLiveData
     * and logs the no-space event.
     */
    @Volatile
    private var stoppedForSize = false

    /**
     * Once true, it makes stopRecord, prepareRecord and switchFile return early. It is never set
     * back to false, so an instance records a single session.
     */
    @Volatile
    private var stopping = false

    /**
     * Only ever set to true, so finishRecord runs its body at most once.
     */
    private var finished = false

    private var finishState = FinishState.Normal

    /**
     * The muxer currently receiving samples; it is null after releaseMediaMuxer.
     */
    @Volatile
    var mp4Muxer: Mp4MuxerImpl? = null

    /**
     * True when the current muxer reported its release before stop reached it. releaseMediaMuxer
     * then finishes at once instead of waiting for a callback that has already come.
     */
    private var muxerReleased = false

    /**
     * The muxer that stop is releasing; only its release callback triggers finishRecord.
     */
    private var closingMuxer: Mp4MuxerImpl? = null

    @Volatile
    private var videoTask: VideoEncoderTask? = null

    @Volatile
    private var audioReader: AudioReader? = null

    private var handlerThread: HandlerThread? = null

    @Volatile
    private var workHandler: Handler? = null

    /**
     * Incremented before each output file, so the first file gets 1 and each size switch gets the
     * next number.
     */
    private val fileIndex = AtomicInteger(0)

    /**
     * Copies of encoder output held until the muxer starts. Each buffer list stays paired by
     * position with its info list.
     */
    private val pendingVideoBuffers = LinkedList<ByteBuffer>()
    private val pendingVideoInfos = LinkedList<MediaCodec.BufferInfo>()
    private val pendingAudioBuffers = LinkedList<ByteBuffer>()
    private val pendingAudioInfos = LinkedList<MediaCodec.BufferInfo>()

    /**
     * Presentation time of the first non-EOS sample that reaches the timing code, or -1 until
     * then. Every written stamp is measured from it.
     */
    private var startTimeUs = -1L
    /**
     * pauseTimeUs is the pause moment in µs from System.nanoTime, or 0 when not paused.
     * pausedDurationUs sums all finished pauses.
     */
    private var pauseTimeUs = 0L
    private var pausedDurationUs = 0L
    /**
     * The last written stamp of each track, used as the floor for its next stamp.
     */
    private var lastVideoPtsUs = 0L
    private var lastAudioPtsUs = 0L

    // debug auto pause/resume (AppPrefs "media_codec_auto_puase_resume")
    val modeCmd = 1
    val modeSwitch = 2
    var errorCount = 0
    var retryCount = 0
    /**
     * Lazy, so stopRecord can cancel it only if it was ever created.
     */
    val autoHandler: Lazy<AutoDelayHandler> = lazy { AutoDelayHandler(this) }

    override fun prepare() {
        // The work thread is created on the first prepare only; later calls reuse it.
        if (handlerThread == null) {
            handlerThread = HandlerThread(TAG).also {
                it.start()
                workHandler = WorkHandler(it.looper)
            }
        }
        workHandler?.run {
            // Removing any queued copy first keeps repeated calls from stacking up duplicate
            // messages. The same applies to pause and resume.
            removeMessages(MSG_PREPARE)
            sendEmptyMessage(MSG_PREPARE)
        }
    }

    override fun pause() {
        workHandler?.run {
            removeMessages(MSG_PAUSE)
            sendEmptyMessage(MSG_PAUSE)
        }
    }

    override fun resume() {
        workHandler?.run {
            removeMessages(MSG_RESUME)
            sendEmptyMessage(MSG_RESUME)
        }
    }

    override fun stop() {
        handleStop()
    }

    fun handleStop() {
        // Sent to the front of the queue, so a stop overtakes pending prepare, start, pause or
        // resume messages.
        workHandler?.let { it.sendMessageAtFrontOfQueue(it.obtainMessage(MSG_STOP)) }
    }

    fun handleError(error: Throwable?) {
        workHandler?.let { it.sendMessageAtFrontOfQueue(it.obtainMessage(MSG_ERROR, error)) }
    }

    private inner class WorkHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            try {
                runCodecEngine(msg)
            } catch (e: Throwable) {
                FirebaseCrashlytics.getInstance().recordException(e)
                // A failure while stopping goes straight to finishRecord. Posting MSG_ERROR would
                // only reach stopRecord, which returns once stopping is set, so the recording
                // would never finish. Other failures become MSG_ERROR.
                if (msg.what == MSG_STOP || msg.what == MSG_ERROR) {
                    finishRecord()
                } else {
                    handleError(e)
                }
            }
        }
    }

    private fun runCodecEngine(msg: Message) {
        when (msg.what) {
            MSG_PREPARE -> {
                AppLogger.logDebug(TAG, MediaCodecEngineV2StartClosure)
                prepareRecord()
            }
            MSG_START -> {
                AppLogger.logDebug(TAG, MediaCodecEngineV2StartClosure2)
                startRecord()
            }
            MSG_PAUSE -> {
                AppLogger.logDebug(TAG, MediaCodecEngineV2PauseClosure)
                pauseRecord()
            }
            MSG_RESUME -> {
                AppLogger.logDebug(TAG, MediaCodecEngineV2ResumeClosure)
                resumeRecord()
            }
            MSG_STOP -> {
                AppLogger.logDebug(TAG, MediaCodecEngineV2HandleStopClosure)
                stopRecord(FinishState.Normal)
            }
            MSG_ERROR -> {
                AppLogger.logDebug(TAG, MediaCodecEngineV2HandleErrorClosure)
                stopRecord(FinishState.Error)
            }
            MSG_SWITCH_FILE -> {
                AppLogger.logDebug(TAG, MediaCodecEngineV2HandlerSwitchFileClosure)
                switchFile()
            }
        }
    }

    private fun prepareRecord() {
        // Blocks a second prepare while recording or after stop has begun.
        if (isStarted || stopping) return
        isStarted = true
        videoFormat = null
        audioFormat = null
        videoTrackIndex = -1
        audioTrackIndex = -1
        muxerStarted = false
        stoppedForSize = false
        startTimeUs = -1L
        pausedDurationUs = 0L
        lastVideoPtsUs = 0L
        lastAudioPtsUs = 0L
        RecordTimer.startTimeMs = -1L
        RecordTimer.videoStarted = false
        RecordTimer.audioStarted = false
        val info = getVideoInfo2()
        createMediaMuxer()
        // Audio is set up before video because VideoEncoderTask is told whether an audioReader
        // exists.
        if (shouldRecordAudio() && ScreenRecorder.muteLiveData.value != true) {
            prepareAudioEncoder()
        }
        prepareVideoEncoder(info)
        // Queued as its own message, so a stop sent meanwhile runs first; startRecord then returns
        // because isStarted is false.
        workHandler?.sendEmptyMessage(MSG_START)
    }

    private fun startRecord() {
        if (!isStarted) return
        // Audio capture is switched on only here, after both encoders were prepared.
        audioReader?.recorder?.let {
            it.running = true
            it.handler.sendEmptyMessage(10003)
        }
        ScreenRecorder.notifyRecordState(context, RecordState.Recording)
        if (AppPrefs.appPrefs.getBoolean("media_codec_auto_puase_resume", false)) {
            autoHandler.value.sendEmptyMessageDelayed(modeSwitch, 1000 * 30L)
        }
    }

    private fun pauseRecord() {
        val state = ScreenRecorder.recordState
        // A pause is accepted only from Recording or Resume; any other state is logged and
        // ignored.
        if (isStarted && (state == RecordState.Resume || state == RecordState.Recording)) {
            videoTask?.handler?.sendEmptyMessage(4003)
            audioReader?.recorder?.running = false
            // isPaused and pauseTimeUs change together under the lock that the mux methods hold
            // while writing.
            synchronized(this) {
                isPaused = true
                pauseTimeUs = System.nanoTime() / 1000
            }
            ScreenRecorder.notifyRecordState(context, RecordState.Pause)
        } else {
            AppLogger.logError(TAG, MediaCodecEngineV2PauseClosure3)
        }
    }

    private fun resumeRecord() {
        if (isStarted && ScreenRecorder.recordState == RecordState.Pause) {
            videoTask?.handler?.sendEmptyMessage(4005)
            audioReader?.resume2()
            synchronized(this) {
                // For example, a pause at 10000000 µs and a resume at 13000000 µs add 3000000 to
                // pausedDurationUs. A zero pauseTimeUs adds nothing.
                if (pauseTimeUs > 0L) {
                    pausedDurationUs += System.nanoTime() / 1000 - pauseTimeUs
                    pauseTimeUs = 0L
                }
                isPaused = false
            }
            ScreenRecorder.notifyRecordState(context, RecordState.Resume)
            // Resume is reported first, and Recording 200 ms later on the work thread.
            workHandler?.postDelayed({
                ScreenRecorder.notifyRecordState(context, RecordState.Recording)
            }, 200)
        } else {
            AppLogger.logError(TAG, MediaCodecEngineV2ResumeClosure2)
        }
    }

    private fun stopRecord(state: FinishState) {
        // Repeated stop or error messages return here, so finishState keeps the first cause.
        if (stopping) return
        stopping = true
        finishState = state
        if (autoHandler.isInitialized()) {
            autoHandler.value.removeCallbacksAndMessages(null)
        }
        // isPaused is cleared before the end markers are written, because writeSampleData drops
        // everything while paused.
        synchronized(this) {
            isPaused = false
            isStarted = false
        }
        // Displays and encoders are stopped before the end markers are written and the muxer is
        // released.
        releaseDisplays()
        stopEncoders()
        ScreenRecorder.pauseLiveData.postValue(stoppedForSize)
        if (stoppedForSize) {
            EventTracker.onEvent("r_3_5record_result_show_nospace") {
                putLong("size", getMaxRecordSize() / 1000000)
                putString("channel", "mediaCodec")
            }
        }
        if (state == FinishState.Error) {
            EventTracker.logEvent("dev_media_codec_error") {
                it.putString("channel", createAction.channel)
            }
        }
        flushEndOfSteam()
        releaseMediaMuxer()
    }

    private fun switchFile() {
        // Ignored before prepare and once stopping has begun.
        if (!isStarted || stopping) return
        synchronized(this) {
            // The new muxer takes its tracks from the stored formats, so no new format callback is
            // needed. Samples that arrive meanwhile are queued as pending.
            muxerStarted = false
            videoTrackIndex = -1
            audioTrackIndex = -1
            createMediaMuxer()
            startMuxerIfReady()
        }
        EventTracker.logEvent("dev_media_codec_exceed_4g")
    }

    private fun createMediaMuxer() {
        try {
            // Any failure is logged and rethrown; WorkHandler then turns it into MSG_ERROR, or
            // into finishRecord during a stop.
            val descriptor = generateVideoOutputFd(fileIndex.incrementAndGet())
            // A fresh muxer has not been released yet.
            muxerReleased = false
            mp4Muxer = Mp4MuxerImpl(context).also {
                it.listener = MuxerCallback(it)
                it.setOutput(context, recorderBeans.last().uri, descriptor, MemoryMonitor.lowMemory.value == true)
            }
        } catch (e: Exception) {
            AppLogger.logError(TAG, MediaCodecEngineV2CreateMediaMuxerClosure3(e))
            throw e
        }
    }

    private fun prepareVideoEncoder(info: EncoderSettings.EncoderConfig) {
        videoTask = VideoEncoderTask(
            VideoEncodeConfig(info.width, info.height, info.bitRate, info.frameRate),
            audioReader != null
        ).also {
            it.listener = MediaCodecEngineV2PrepareVideoEncoderClosure(this, info)
            it.handler.sendEmptyMessage(4002)
        }
    }

    private fun prepareAudioEncoder() {
        val source = getVideoConfig().audioSource
        // MUTE leaves audioReader null, so the muxer later starts with video only.
        if (source == SimpleAudioSource.MUTE) return
        val config = AudioEncodeConfig(
            mimeType = MediaFormat.MIMETYPE_AUDIO_AAC,
            bitRate = 128000,
            sampleRate = 44100,
            channelCount = 2,
            audioSource = source,
            profile = MediaCodecInfo.CodecProfileLevel.AACObjectLC,
            maxInputSize = AudioFormat.ENCODING_PCM_16BIT,
            pitch = 1f,
            speed = 1f,
            enableAec = source == SimpleAudioSource.MIC_AND_INTERNAL &&
                    AppPrefs.appPrefs.getBoolean("record_audio_auto_volume", false)
        )
        audioReader = AudioReader().also { reader ->
            reader.listener = AudioRecordCallback()
            reader.recorder = AudioRecorderV2(context, config).also {
                it.listener = AudioEncoderCallback(reader, config)
            }
        }
    }

    fun startMuxerIfReady() {
        synchronized(this) {
            // Returns until the video format has arrived and, when an audioReader exists, the
            // audio format too. It does nothing once the current muxer has started.
            if (muxerStarted || !isStarted) return
            val muxer = mp4Muxer ?: return
            val video = videoFormat ?: return
            if (audioReader != null && audioFormat == null) return
            videoTrackIndex = muxer.addVideoTrack(video)
            // Without an audio format the audio track stays -1, and queued audio is dropped in
            // flushPendingAudios.
            audioTrackIndex = audioFormat?.let { muxer.addAudioTrack(it) } ?: -1
            muxer.start()
            muxerStarted = true
            AppLogger.logDebug(TAG, MediaCodecEngineV2StartMuxerIfReadyClosure2(this))
            // Pending samples are written inside the same lock, so no live sample can land before
            // the older queued ones.
            flushPendingVideos()
            flushPendingAudios()
        }
    }

    fun muxVideo(buffer: ByteBuffer?, info: MediaCodec.BufferInfo) {
        synchronized(this) {
            if (!isStarted) {
                AppLogger.logDebug(TAG, MediaCodecEngineV2MuxVideoClosure)
                return
            }
            // Before the muxer starts, samples are copied so the queue does not depend on the
            // encoder's buffer after this call returns. Null buffers are not queued.
            if (!muxerStarted) {
                if (buffer != null) {
                    pendingVideoBuffers.add(copyBuffer(buffer, info))
                    pendingVideoInfos.add(copyInfo(info))
                }
                return
            }
            // After this track's end-of-stream has been written, further samples are ignored.
            if (videoTrackIndex == -1) return
            writeSampleData(videoTrackIndex, info, buffer)
            if (info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) {
                videoTrackIndex = -1
            }
        }
    }

    private fun muxAudio(buffer: ByteBuffer?, info: MediaCodec.BufferInfo) {
        synchronized(this) {
            if (!isStarted) {
                AppLogger.logDebug(TAG, MediaCodecEngineV2MuxAudioClosure)
                return
            }
            if (!muxerStarted) {
                if (buffer != null) {
                    pendingAudioBuffers.add(copyBuffer(buffer, info))
                    pendingAudioInfos.add(copyInfo(info))
                }
                return
            }
            if (audioTrackIndex == -1) return
            writeSampleData(audioTrackIndex, info, buffer)
            if (info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) {
                audioTrackIndex = -1
            }
        }
    }

    private fun flushPendingVideos() {
        if (pendingVideoInfos.isEmpty()) return
        AppLogger.logDebug(TAG, MediaCodecEngineV2MuxVideoClosure3)
        while (true) {
            val info = pendingVideoInfos.poll() ?: break
            // The buffer and info queues are polled together, keeping each sample with its own
            // metadata.
            writeSampleData(videoTrackIndex, info, pendingVideoBuffers.poll())
        }
        AppLogger.logDebug(TAG, MediaCodecEngineV2MuxVideoClosure5)
    }

    private fun flushPendingAudios() {
        if (pendingAudioInfos.isEmpty()) return
        AppLogger.logDebug(TAG, MediaCodecEngineV2MuxAudioClosure3)
        while (true) {
            val info = pendingAudioInfos.poll() ?: break
            val buffer = pendingAudioBuffers.poll()
            // Queued audio is discarded when no audio track was added.
            if (audioTrackIndex != -1) {
                writeSampleData(audioTrackIndex, info, buffer)
            }
        }
        AppLogger.logDebug(TAG, MediaCodecEngineV2MuxAudioClosure5)
    }

    private fun writeSampleData(track: Int, bufferInfo: MediaCodec.BufferInfo, byteBuf: ByteBuffer?) {
        var buffer = byteBuf
        // Codec-config samples become size 0 and are dropped below. End-of-stream samples of size
        // 0 still pass.
        if (bufferInfo.flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG != 0) {
            bufferInfo.size = 0
        }
        val isEos = bufferInfo.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0
        if (bufferInfo.size == 0 && !isEos) {
            buffer = null
        } else if (bufferInfo.size == 0) {
            AppLogger.logDebug(TAG, MediaCodecEngineV2WriteSampleDataClosure3)
        }
        // Nothing is written while paused, so a pause leaves no samples in the file.
        if (buffer == null || isPaused) return
        if (startTimeUs < 0L && !isEos) {
            startTimeUs = bufferInfo.presentationTimeUs
        }
        // The track is identified by comparing against videoTrackIndex; any other index uses the
        // audio stamps.
        val isVideo = track == videoTrackIndex
        val lastPtsUs = if (isVideo) lastVideoPtsUs else lastAudioPtsUs
        // keep the time stamps of each track monotonic, without the paused time
        val ptsUs = (bufferInfo.presentationTimeUs - startTimeUs - pausedDurationUs).coerceAtLeast(lastPtsUs)
        // For example, start 1000000, paused 500000 and input 3000000 give 1500000. An end marker
        // with time 0 comes out negative and is raised to the track's last stamp.
        bufferInfo.presentationTimeUs = ptsUs
        if (isVideo) lastVideoPtsUs = ptsUs else lastAudioPtsUs = ptsUs
        // The buffer is limited to offset through offset+size before writing; queued copies always
        // have offset 0.
        buffer.position(bufferInfo.offset)
        buffer.limit(bufferInfo.offset + bufferInfo.size)
        mp4Muxer?.writeSampleData(track, bufferInfo, buffer)
    }

    fun describeBufferInfo(info: MediaCodec.BufferInfo): String =
        "info-offset: ${info.offset} size: ${info.size} flag: ${info.flags} presentTime: ${info.presentationTimeUs}"

    private fun copyBuffer(buffer: ByteBuffer, info: MediaCodec.BufferInfo): ByteBuffer {
        // duplicate shares the content but leaves the encoder buffer's own position and limit
        // untouched.
        val source = buffer.duplicate()
        source.position(info.offset)
        source.limit(info.offset + info.size)
        val copy = ByteBuffer.allocate(info.size)
        copy.put(source)
        copy.flip()
        return copy
    }

    /**
     * Offset 0 matches the copy, which holds the sample from its first byte.
     */
    private fun copyInfo(info: MediaCodec.BufferInfo) = MediaCodec.BufferInfo().apply {
        set(0, info.size, info.presentationTimeUs, info.flags)
    }

    private fun stopEncoders() {
        AppLogger.logDebug(TAG, MediaCodecEngineV2StopEncodersClosure)
        synchronized(this) {
            // Queued samples are discarded on stop, so nothing is written if the muxer never
            // started.
            pendingVideoBuffers.clear()
            pendingVideoInfos.clear()
            pendingAudioBuffers.clear()
            pendingAudioInfos.clear()
        }
        try {
            // quitSafely still delivers messages that are already due, so both queued commands run
            // before the video looper ends.
            videoTask?.handler?.let {
                it.sendEmptyMessage(4004)
                it.sendEmptyMessage(4001)
                it.looper.quitSafely()
            }
        } catch (e: Exception) {
            AppLogger.logErrorWithThrowable(TAG, MediaCodecEngineV2StopEncodersClosure2, e)
        }
        try {
            // Failures are only logged, so stopping goes on to release the muxer.
            audioReader?.stop()
        } catch (e: Exception) {
            AppLogger.logErrorWithThrowable(TAG, MediaCodecEngineV2StopEncodersClosure3, e)
        }
    }

    private fun flushEndOfSteam() {
        AppLogger.logDebug(TAG, MediaCodecEngineV2FlushEndOfSteamClosure)
        synchronized(this) {
            // End markers are written only for a started muxer with live tracks; the indices are
            // reset in every case.
            if (muxerStarted) {
                if (videoTrackIndex != -1) {
                    // An empty buffer with the EOS flag gets past the size-0 check in
                    // writeSampleData.
                    writeSampleData(videoTrackIndex, endOfStreamInfo(), ByteBuffer.allocate(0))
                }
                if (audioTrackIndex != -1) {
                    writeSampleData(audioTrackIndex, endOfStreamInfo(), ByteBuffer.allocate(0))
                }
            }
            videoTrackIndex = -1
            audioTrackIndex = -1
        }
    }

    private fun endOfStreamInfo() = MediaCodec.BufferInfo().apply {
        set(0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
    }

    private fun releaseMediaMuxer() {
        AppLogger.logDebug(TAG, MediaCodecEngineV2ReleaseMediaMuxerClosure)
        muxerStarted = false
        val muxer = mp4Muxer
        mp4Muxer = null
        // With no muxer, or one already released, no callback will come, so the recording finishes
        // now; otherwise it waits for onMuxerReleased.
        if (muxer == null || muxerReleased) {
            finishRecord()
        } else {
            closingMuxer = muxer
            muxer.release()
        }
    }

    private fun onMuxerReleased(muxer: Mp4MuxerImpl) {
        // A release of the current muxer before stop is remembered, and a release of the muxer
        // that stop is closing ends the recording. Releases of any other muxer are ignored.
        if (muxer === mp4Muxer) {
            muxerReleased = true
        } else if (muxer === closingMuxer) {
            finishRecord()
        }
    }

    private fun finishRecord() {
        if (finished) return
        finished = true
        isStarted = false
        videoTask = null
        audioReader = null
        ScreenRecorder.notifyRecordState(context, RecordState.End)
        listener?.onRecordFinished(recorderBeans, finishState, createAction.channel)
        // The thread quits last, and nulling workHandler turns later public calls into no-ops.
        handlerThread?.quitSafely()
        handlerThread = null
        workHandler = null
    }

    private fun resetAudioOutputFormat(format: MediaFormat) {
        synchronized(this) {
            AppLogger.logDebug(TAG, MediaCodecEngineV2ResetAudioOutputFormatClosure(format))
            // A format that arrives after the audio track exists or the muxer has started cannot
            // be applied, so recording is stopped and the event recorded.
            if (audioTrackIndex != -1 || muxerStarted) {
                handleStop()
                AppLogger.logDebug(TAG, MediaCodecEngineV2ResetAudioOutputFormatClosure2(this))
                FirebaseCrashlytics.getInstance()
                    .recordException(IllegalStateException("output format already changed!"))
            } else {
                audioFormat = format
            }
        }
        // Called outside the lock; startMuxerIfReady takes the lock itself.
        startMuxerIfReady()
    }

    private inner class MuxerCallback(private val muxer: Mp4MuxerImpl) : MuxerListener {

        override fun onReleased(normalStop: Boolean) {
            // Hops to the work thread, so release handling is serialized with stop.
            workHandler?.post { onMuxerReleased(muxer) }
        }

        override fun onSpaceExhausted() {
            // The flag is set before stop is requested, so stopRecord reports the no-space result.
            stoppedForSize = true
            handleStop()
        }

        override fun onLowSpace() {
            // The toast is shown from the main thread.
            MainThreadExecutor.post {
                c_2.showToastSafely(
                    Toast.makeText(context, R.string.vidma_almost_full_tips, Toast.LENGTH_LONG)
                )
            }
        }

        override fun onSizeLimitStop() {
            handleStop()
        }

        override fun onMaxSizeReached() {
            // Queued normally; switchFile ignores it once stopping has begun.
            workHandler?.sendEmptyMessage(MSG_SWITCH_FILE)
        }
    }

    private inner class AudioRecordCallback : AudioCallback {

        override fun onSurfaceAvailable(surface: Surface?) {
        }

        override fun onEncoderCreated(encoder: BaseEncoderV2) {
        }

        override fun onOutputFormatChanged(encoder: Encoder, format: MediaFormat) {
            AppLogger.logInfo(TAG) { "AudioEncoder onOutputFormatChanged" }
            resetAudioOutputFormat(format)
        }

        override fun onPrepareFailed(reason: String, error: Exception?) {
            AppLogger.logError(TAG, MediaCodecEngineV2AudioRecordCallbackOnPrepareFailedClosure1x1(reason))
            handleError(error)
        }

        override fun onOutputBufferAvailable(encoder: Encoder, buffer: ByteBuffer?, info: MediaCodec.BufferInfo) {
            // Marks audio as flowing even when the sample is queued or dropped.
            RecordTimer.audioStarted = true
            try {
                muxAudio(buffer, info)
            } catch (e: Throwable) {
                AppLogger.logErrorWithThrowable(
                    TAG,
                    MediaCodecEngineV2AudioRecordCallbackOnOutputBufferAvailableClosure1x1(this@MediaCodecEngineV2, info),
                    e
                )
                ActionChannels.pendingAction.put("mediaCodec_audio_mux_error")
                EventTracker.logEvent(
                    "dev_media_codec_audio_error",
                    MediaCodecEngineV2AudioRecordCallbackOnOutputBufferAvailableClosure1x2
                )
                handleError(e)
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }

        override fun onError(exception: Exception) {
            AppLogger.logErrorWithThrowable(TAG, MediaCodecEngineV2AudioRecordCallbackOnErrorClosure1x1, exception)
            EventTracker.logEvent("dev_media_codec_audio_error", MediaCodecEngineV2AudioRecordCallbackOnErrorClosure1x2)
            handleError(exception)
            FirebaseCrashlytics.getInstance().recordException(exception)
        }

        override fun onStop() {
            // An encoder stop is handled as a loss of audio, and recording goes on with video
            // only.
            onKeepGoingWhenEncoderFailed()
        }

        fun onKeepGoingWhenEncoderFailed() {
            AppLogger.logDebug(TAG, MediaCodecEngineV2AudioRecordCallbackOnKeepGoingWhenEncoderFailedClosure1x1)
            // Clearing audioReader lets startMuxerIfReady stop waiting for an audio format.
            synchronized(this@MediaCodecEngineV2) {
                audioReader = null
                audioFormat = null
            }
            startMuxerIfReady()
        }
    }
}
