/*
 * Records the screen through the platform MediaRecorder. pause, resume, prepare and stop do not
 * touch the recorder directly: they post message codes 1, 2, 0 and 3 to a handler on a dedicated
 * HandlerThread. The static startRecord does the setup: it resets the shared RecordTimer flags,
 * builds and configures a fresh MediaRecorder, and opens a new output descriptor tracked in
 * outputVideos. It then prepares the recorder, attaches a virtual display to its input surface and
 * starts it. On failure it either reports an error and tears everything down, or cleans up pending
 * outputs and hands over to the MediaCodec engine. stopRecording and releaseRecorder share the
 * recorder, isRecording and worker fields; release always ends by quitting and dropping the worker
 * thread.
 */
package com.synerix.android.lib.recorder.core

import android.content.Context
import android.media.MediaRecorder
import android.net.Uri
import android.os.Build
import android.os.FileUtils
import android.os.HandlerThread
import android.os.ParcelFileDescriptor
import android.os.SystemClock
import android.view.Surface
import android.widget.Toast
import androidx.datastore.preferences.core.c_2
import com.synerix.android.lib.media.utils.EncoderInfo
import com.synerix.android.lib.recorder.contract.RecordState
import com.synerix.android.lib.recorder.core.exception.AudioInitializeException
import com.synerix.android.lib.recorder.core.v2.RecordTimer
import com.synerix.android.lib.recorder.util.DeviceInfoReporter
import com.synerix.android.lib.recorder.util.reportStatistic
import com.synerix.android.recorder.base.AppLogger
import com.synerix.android.recorder.storage.impl.MediaOperateImpl
import com.synerix.android.recorder.storage.media.MediaType
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.FileDescriptor
import java.io.FileNotFoundException
import java.util.HashMap
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger
import app.recorder.LogTagFactory
import app.recorder.ScreenRecorder
import app.recorder.state.ProcessStates
import core.MainThreadExecutor
import recorder.ui.UiRunnable
import analytics.EventTracker
import app.storage.FileUtils2
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

class MediaRecorderEngine(context: Context) : RecorderEngine(context) {

    companion object {
        val TAG = LogTagFactory.createTag("MediaRecorderEngine")

        @JvmStatic
        fun startRecord(engine: MediaRecorderEngine) {
            try {
                // Resets the shared timer state so the new session starts at zero duration,
                // unpaused, expecting its first frame.
                RecordTimer.timeInfo.duration = 0L
                SystemClock.elapsedRealtimeNanos()
                RecordTimer.isPaused = false
                RecordTimer.isFirstFrame = true
                RecordTimer.isResuming = false
                RecordTimer.pauseStartNs = -1L
                engine.listenerActive = false
                // Any recorder left from an earlier attempt is reset, released and dropped before
                // a new one is created.
                engine.recorder?.reset()
                engine.recorder?.release()
                engine.recorder = null

                // 初始化 recorder
                AppLogger.logDebug(
                    TAG,
                    "startRecording -> new MediaRecorder in thread: ${Thread.currentThread().id}"
                )
                // MediaRecorder requires this order: sources, then output format, then encoders
                // and sizes, then output file, then prepare, then start. The steps below keep it.
                engine.recorder = MediaRecorder()
                val needAudio = engine.shouldRecordAudio()
                // The `!!` throws if the mute value is unset; that NullPointerException lands in
                // the generic Throwable branch, not the audio branch.
                if (needAudio && !ScreenRecorder.muteLiveData.value!!) {
                    try {
                        engine.recorder?.setAudioSource(MediaRecorder.AudioSource.MIC)
                    } catch (e: Throwable) {
                        // Any mic failure becomes AudioInitializeException so the outer handler
                        // takes the restart path instead of the fallback path.
                        throw AudioInitializeException("fail to set audio source")
                    }
                }
                engine.recorder?.setVideoSource(MediaRecorder.VideoSource.SURFACE)
                engine.recorder?.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                // The same width, height and frame rate feed both the encoder and the virtual
                // display created after prepare.
                val info = engine.getVideoInfo2()
                engine.recorder?.setVideoEncoder(MediaRecorder.VideoEncoder.H264)
                engine.recorder?.setVideoSize(info.width, info.height)
                engine.recorder?.setVideoFrameRate(info.frameRate)
                engine.recorder?.setVideoEncodingBitRate(info.bitRate)
                if (needAudio && !ScreenRecorder.muteLiveData.value!!) {
                    // Audio recording callbacks exist only from API 29; a new single-thread
                    // executor is made on each start.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        engine.recorder?.registerAudioRecordingCallback(
                            Executors.newSingleThreadExecutor(),
                            MediaRecorderEngineRegisterAudioRecordingCallbackIfOkClosure(engine)
                        )
                    }
                    engine.recorder?.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                    // Mono AAC at 128 kbps and 44.1 kHz.
                    engine.recorder?.setAudioChannels(1)
                    engine.recorder?.setAudioEncodingBitRate(128000)
                    engine.recorder?.setAudioSamplingRate(44100)
                }
                val maxRecordSize = engine.getMaxRecordSize()
                maxRecordSize.reportStatistic()
                // Warn when less than 20 MB of storage is left
                if (maxRecordSize < 20971520L) {
                    // The low-space warning does not stop recording; the same size is applied as
                    // the file size cap below.
                    c_2.showToastSafely(
                        Toast
                            .makeText(
                                engine.context,
                                engine.context.getString(R.string.vidma_almost_full_tips),
                                Toast.LENGTH_LONG
                            )
                    )
                    AppLogger.logDebug(TAG, "available size:$maxRecordSize")
                }
                AppLogger.logError(TAG, MediaRecorderEngineStartRecordClosure(engine, maxRecordSize))
                try {
                    // The index is incremented first, so the first descriptor gets index 1.
                    // recorderBeans.last() throws on an empty list; that failure is turned into
                    // FileNotFoundException below.
                    val outputFd = engine.generateVideoOutputFd(engine.outputIndex.incrementAndGet())
                    engine.outputVideos[outputFd] = VideoFdInfo(engine.recorderBeans.last().uri, outputFd, FdState.Writing)
                    val fileDescriptor: FileDescriptor = outputFd.fileDescriptor
                    engine.recorder?.setOutputFile(fileDescriptor)
                } catch (e: Exception) {
                    // Any failure opening the output, including an empty bean list, selects the
                    // FileNotFoundException error branch rather than the fallback.
                    throw FileNotFoundException("fail to generate video output fd")
                }
                // The cap applies only below 0xFFFFFFFF bytes. For example, 1 GB free sets a 1 GB
                // limit, while 10 GB free sets none.
                if (maxRecordSize < 0xFFFFFFFFL) {
                    AppLogger.logError(TAG, MediaRecorderEngineStartRecordClosure2(maxRecordSize))
                    engine.recorder?.setMaxFileSize(maxRecordSize)
                }
                engine.initMediaRecorderListener()
                engine.recorder?.prepare()
                // The input surface is only valid after prepare. If no worker handler exists, the
                // recorder starts with no display attached.
                engine.workerHandler?.let { hd ->
                    val surface: Surface = engine.recorder!!.surface
                    engine.createVirtualDisplay(surface, info.width, info.height, info.frameRate, hd, true)
                }
                engine.recorder?.start()
                // Set only after start succeeds, so stopRecording calls recorder.stop only on a
                // started recorder.
                engine.isRecording = true
                ScreenRecorder.notifyRecordState(engine.context, RecordState.Recording)
            } catch (e: AudioInitializeException) {
                // The audio failure path stops with simpleReleasing, so the finish listener
                // receives FinishState.Restart.
                AppLogger.logErrorWithThrowable(TAG, MediaRecorderEngineStartRecordClosure4, e)
                ScreenRecorder.notifyRecordState(engine.context, RecordState.End)
                engine.stopRecording(
                    finishCallback = true,
                    error = true,
                    simpleReleasing = true
                )
            } catch (e: Throwable) {
                AppLogger.logErrorWithThrowable(TAG, MediaRecorderEngineStartRecordClosure5, e)
                AppLogger.logDebug(TAG, engine.buildDebugInfo())
                FirebaseCrashlytics.getInstance().recordException(e)
                engine.clearListeners()
                // A FileNotFoundException, or any failure on SDK above 33, reports Error and
                // resets the agent to idle. Any other failure falls back. For example, an
                // IllegalStateException from prepare falls back on SDK 33 but shows the toast on
                // SDK 34.
                if (e is FileNotFoundException || Build.VERSION.SDK_INT > 33) {
                    ScreenRecorder.notifyRecordState(engine.context, RecordState.Error)
                    engine.releaseRecorder(true)
                    RecorderAgent.engine = null
                    RecorderAgent.recordAction = RecorderAgent.SimpleRecordAction.IDLE
                    if (e is FileNotFoundException) {
                        MainThreadExecutor.post {
                            UiRunnable(engine, 1).run()
                        }
                    } else {
                        MainThreadExecutor.post {
                            c_2.showToastSafely(
                                Toast.makeText(
                                    engine.context,
                                    R.string.vidma_unformal_record_tips,
                                    Toast.LENGTH_LONG
                                )
                            )
                        }
                    }
                } else {
                    // Fall back to the MediaCodec engine
                    engine.releaseRecorder(false)
                    // Beans whose URI has no content are deleted; every bean has its pending
                    // marker removed before the engine switch.
                    engine.recorderBeans.forEach {
                        if (!FileUtils2.hasUriContent(engine.context, it.uri)) {
                            MediaOperateImpl.delete(
                                engine.context,
                                it.uri,
                                MediaType.VIDEO
                            )
                        }
                        MediaOperateImpl.removePendingFile(engine.context, it.uri)
                    }
                    RecorderAgent.switchToMediaCodecEngineStart()
                }
            } finally {
                // Runs after success too: deletes WaitNextUse outputs and closes every
                // ParcelFileDescriptor held in outputVideos.
                engine.closeOutputFiles()
            }
        }
    }

    /**
     * Written by startRecord and releaseRecorder; volatile so other threads see the latest
     * instance.
     */
    @Volatile
    var recorder: MediaRecorder? = null

    /**
     * Cleared in startRecord and clearListeners before the recorder is reconfigured or stopped.
     */
    @Volatile
    var listenerActive = false

    @Volatile
    var isRecording = false
    /**
     * Maps each opened descriptor to its URI and write state; a plain HashMap with no locking.
     */
    val outputVideos = HashMap<ParcelFileDescriptor, VideoFdInfo>()
    /**
     * Counter passed to generateVideoOutputFd; each start consumes the next value.
     */
    val outputIndex = AtomicInteger(0)

    var workerThread: HandlerThread? = null

    /**
     * Created in prepare and nulled in releaseRecorder; while null, pause, resume and stop post
     * nothing.
     */
    @Volatile
    var workerHandler: MediaRecorderEnginePrepareClosure1x1? = null

    override fun pause() {
        // Removing any queued pause first collapses repeated requests into one message. A null
        // result, meaning no handler, or a false result both log the failure event.
        workerHandler?.removeMessages(1)
        val result = workerHandler?.sendEmptyMessage(1)
        if (result != true) {
            EventTracker.logEvent("media_recorder_pause_msg_fail")
        }
    }

    override fun resume() {
        // Same de-duplication as pause, but a failed post is not reported.
        workerHandler?.removeMessages(2)
        workerHandler?.sendEmptyMessage(2)
    }

    override fun prepare() {
        // Thread and handler are created lazily. After releaseRecorder nulls them, the next
        // prepare builds fresh ones. The handler is made only if the looper is available.
        if (workerThread == null) {
            AppLogger.logDebug(
                TAG,
                "initRecordWorker -> new HandlerThread in thread: ${Thread.currentThread().id}"
            )
            workerThread = HandlerThread("recorder-thread").apply { start() }
            workerThread?.looper?.let {
                workerHandler = MediaRecorderEnginePrepareClosure1x1(it, this)
            }
        }
        workerHandler?.removeMessages(0)
        workerHandler?.sendEmptyMessage(0)
    }

    override fun stop() {
        workerHandler?.removeMessages(3)
        // The logged result is either null (no handler) or false (post rejected).
        val result = workerHandler?.sendEmptyMessage(3)
        if (result != true) {
            EventTracker.logEvent("media_recorder_stop_msg_fail", MediaRecorderEngineStopClosure(result))
        }
    }

    fun closeOutputFiles() {
        try {
            // Errors while deleting are posted to errorLiveData, and closing still runs. Below Q,
            // close is called directly, so an IOException there propagates.
            outputVideos.values.filter { it.state == FdState.WaitNextUse }.forEach { fdInfo ->
                MediaOperateImpl.delete(context, fdInfo.uri, MediaType.VIDEO, null)
            }
        } catch (e: Exception) {
            DeviceInfoReporter.errorLiveData?.postValue(e)
        } finally {
            outputVideos.keys.forEach {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    FileUtils.closeQuietly(it)
                } else {
                    it.close()
                }
            }
        }
    }

    /**
     * Combines the MIME type, the video encoder list and the current video info; logged when
     * startRecord fails generically.
     */
    fun buildDebugInfo(): String {
        val stringBuilder = StringBuilder()
        stringBuilder.append("mine :${EncoderInfo.mime}\n\n")
        stringBuilder.append("Encoder Info :\n")
        EncoderInfo.displayInfo(EncoderInfo.getVideoEncoderInfo(), stringBuilder)
        return stringBuilder.append("\n MediaRecorder Info: \n")
            .append(getVideoInfo2())
            .toString()
    }

    fun handlePauseOrResumeException(action: String, e: Exception) {
        EventTracker.onEvent("dev_handle_pause_resume_exception", {
            putString("type", action)
        })
        AppLogger.logDebug(TAG, "method->handlePauseOrResumeException e: ${e.message}")
        ScreenRecorder.notifyRecordState(
            context,
            RecordState.Error
        )
        // simpleReleasing defaults to false, so the listener receives FinishState.Error.
        stopRecording(true, true)
    }

    fun initMediaRecorderListener() {
        // Both listeners get this engine; clearListeners removes them.
        recorder?.setOnErrorListener(MediaRecorderErrorListener(this@MediaRecorderEngine))
        recorder?.setOnInfoListener(MediaRecorderInfoListener(this@MediaRecorderEngine))
    }

    fun releaseRecorder(release: Boolean) {
        try {
            // Reset errors are swallowed so release and the rest of teardown still run.
            recorder?.reset()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        recorder?.release()
        recorder = null
        isRecording = false
        releaseDisplays()
        // The projection is released only when asked to and the snapshot state is neither idle nor
        // granted.
        if (!ProcessStates.isIdleOrGranted(ScreenRecorder.snapshotState) && release) {
            ScreenRecorder.releaseProjection()
        }
        // quitSafely lets messages already due finish. Dropping the handler afterwards makes later
        // control posts no-ops.
        workerThread?.quitSafely()
        workerThread = null
        workerHandler = null
    }

    fun stopRecording(
        finishCallback: Boolean,
        error: Boolean,
        simpleReleasing: Boolean = false
    ) {
        try {
            clearListeners()
            // recorder.stop is called only after a successful start; otherwise the call is just
            // logged.
            if (isRecording) {
                extraDisplay?.renderHandler?.sendEmptyMessage(1005)
                recorder?.stop()
            } else {
                EventTracker.logEvent("media_recorder_call_stop_before_start")
            }
            releaseRecorder(true)
            if (finishCallback) {
                // simpleReleasing outranks error. (true, true) gives Restart, (false, true) gives
                // Error, and (false, false) gives Normal.
                val state = if (simpleReleasing) {
                    FinishState.Restart
                } else if (error) {
                    FinishState.Error
                } else {
                    FinishState.Normal
                }
                listener?.let { RecordFinishCallback.RecordFinishCallbackHelper.notifyFinished(it, recorderBeans, state) }
            }
        } catch (t: Throwable) {
            AppLogger.logErrorWithThrowable(TAG, MediaRecorderEngineStopRecordingClosure, t)
            EventTracker.logEvent("mediaRecorder_stop_fail")
            releaseRecorder(true)
            if (finishCallback) {
                val state = if (simpleReleasing) {
                    FinishState.Restart
                } else if (error) {
                    FinishState.Error
                } else {
                    FinishState.Normal
                }
                listener?.let { RecordFinishCallback.RecordFinishCallbackHelper.notifyFinished(it, recorderBeans, state) }
            }
            EventTracker.logEvent("dev_media_record_stop_crash")
            DeviceInfoReporter.errorLiveData?.postValue(t)
        }
    }

    fun clearListeners() {
        listenerActive = false
        recorder?.setOnErrorListener(null)
        recorder?.setOnInfoListener(null)
        // Also detaches any preview display along with the two listeners.
        recorder?.setPreviewDisplay(null)
    }

    /**
     * Writing is set when a descriptor is opened; entries in WaitNextUse are deleted by
     * closeOutputFiles.
     */
    enum class FdState {
        WaitNextUse,
        Writing,
        Finished
    }

    /**
     * state is mutable so an entry can change in place while its descriptor stays the map key.
     */
    data class VideoFdInfo(
        val uri: Uri,
        val fd: ParcelFileDescriptor,
        var state: FdState
    )
}
