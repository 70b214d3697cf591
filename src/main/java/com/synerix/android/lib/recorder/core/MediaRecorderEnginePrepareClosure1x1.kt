package com.synerix.android.lib.recorder.core

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.synerix.android.lib.media.editor.widget.RecorderTaskRunnable
import com.synerix.android.lib.recorder.contract.RecordState
import com.synerix.android.lib.recorder.core.v2.RecordTimer
import com.synerix.android.lib.recorder.util.DeviceInfoReporter
import com.synerix.android.recorder.base.AppLogger
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.recorder.ScreenRecorder
import analytics.EventTracker

/**
 * Runs recorder commands on the given looper; msg.what selects the action and unlisted values are
 * ignored.
 */
class MediaRecorderEnginePrepareClosure1x1(looper: Looper, val engine: MediaRecorderEngine) :
    Handler(looper) {

    override fun handleMessage(msg: Message) {

        val tag = MediaRecorderEngine.TAG

        AppLogger.logDebug(
            tag,
            "recorder-thread handleMessage msg.what:${msg.what} curState:${(ScreenRecorder.recordState)}"
        )
        when (msg.what) {
            0 -> {
                MediaRecorderEngine.startRecord(engine)
            }
            1 -> {
                pauseAction(tag)
            }
            2 -> {
                resumeAction(tag)
            }
            3 -> {
                // Only the string "reachMaxFileSize" in msg.obj marks a size-limit stop; any other
                // obj, null included, posts false.
                val reachMaxFileSize = "reachMaxFileSize" == msg.obj
                ScreenRecorder.pauseLiveData.postValue(reachMaxFileSize)
                if ("reachMaxFileSize" == msg.obj) {
                    EventTracker.onEvent("r_3_5record_result_show_nospace") {
                        // Divided by 1,000,000 with truncation, so 2,500,000,000 is reported as
                        // 2500.
                        putLong("size", engine.getMaxRecordSize() / 1000000)
                        putString("channel", "mediaRecorder")
                    }
                }
                ScreenRecorder.notifyRecordState(engine.context, RecordState.End)
                engine.stopRecording(true, false, false)
            }
            5 -> {
                AppLogger.logInfo(tag) { "stop record ,start to record next file ..." }
                stopAction()
                // The reset task runs on this handler's looper 500 ms after the recorder is
                // released.
                postDelayed(MediaRecorderResetTask(engine), 500L)
            }
        }

    }

    // Stops, resets and releases the current recorder before the next file is started
    private fun stopAction() {
        // A throw skips the remaining steps; it is reported and not rethrown.
        try {
            // Cleared first so this recorder's callbacks no longer reach the engine during stop
            // and release.
            engine.clearListeners()
            // MediaRecorder.stop() throws if recording never started, so it is called only while
            // isRecording.
            if (engine.isRecording) {
                engine.extraDisplay?.renderHandler?.sendEmptyMessage(1005)
                engine.recorder?.stop()
            } else {
                EventTracker.logEvent("media_recorder_call_stop_before_start")
            }
            engine.recorder?.reset()
            engine.recorder?.release()
            engine.recorder = null
            engine.isRecording = false
        } catch (e: Throwable) {
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    private fun resumeAction(tag: String) {
        var needNotifyState = false
        // MediaRecorder.resume() needs API 24; older devices report the request and re-notify
        // Pause.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Resume only from Pause; any other state leaves everything unchanged.
            if (ScreenRecorder.recordState == RecordState.Pause) {
                try {
                    engine.recorder?.resume()
                    RecordTimer.markVideoStarted()
                    engine.extraDisplay?.renderHandler?.sendEmptyMessage(1004)
                    // Set only when resume did not throw, so Resume is notified just on success.
                    needNotifyState = true
                } catch (e: Exception) {
                    engine.handlePauseOrResumeException("resumeAction", e)
                }
            }
        } else {
            EventTracker.onEvent("dev_media_record_resume_state_error") {
                putString("curState", ScreenRecorder.recordState.name)
            }
            DeviceInfoReporter.errorLiveData?.postValue(
                IllegalStateException("receive resume state at: ${ScreenRecorder.recordState}")
            )
            ScreenRecorder.notifyRecordState(engine.context, RecordState.Pause)
        }

        if (needNotifyState) {
            ScreenRecorder.notifyRecordState(engine.context, RecordState.Resume)

            //通知Resume
            engine.workerHandler?.postDelayed(
                RecorderTaskRunnable(
                    engine,
                    1
                ), 200
            )
        }
    }

    private fun pauseAction(tag: String) {
        var needNotifyState = false
        // MediaRecorder.pause() needs API 24; below that this message changes nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Only pause from the Resume or Recording state
            val recordState = ScreenRecorder.recordState
            if (recordState == RecordState.Resume || recordState == RecordState.Recording) {
                try {
                    engine.recorder?.pause()
                    engine.extraDisplay?.renderHandler?.sendEmptyMessage(1003)
                    needNotifyState = true
                } catch (e: Exception) {
                    engine.handlePauseOrResumeException("pauseAction", e)
                }
            } else {
                EventTracker.onEvent("dev_media_record_pause_state_error") {
                    putString("curState", ScreenRecorder.recordState.name)
                }
                DeviceInfoReporter.errorLiveData?.postValue(
                    IllegalStateException("receive pause state at: ${recordState}")
                )
                ScreenRecorder.notifyRecordState(engine.context, RecordState.Recording)
            }
        }

        if (needNotifyState) {
            ScreenRecorder.notifyRecordState(engine.context, RecordState.Pause)
        }
    }
}
