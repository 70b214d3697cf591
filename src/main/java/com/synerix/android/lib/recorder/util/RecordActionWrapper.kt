/*
 * Decides whether a record or snapshot request may proceed, and probes the microphone first for
 * high-quality recordings that have audio permission. countdownToPerformAction races two
 * coroutines on the main dispatcher. One is a probe that opens an AudioRecord on a background
 * dispatcher. The other is a watchdog that gives up after a remote-configured delay, and the
 * volatile fields are the state the two share. Whichever finishes first runs the pending action,
 * which either opens MicUnavailableActivity or goes through doRealCountDownAction to
 * doPerformAction.
 */
package com.synerix.android.lib.recorder.util

import analytics.EventTracker
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.media.AudioRecord
import android.os.Build
import android.os.Looper
import android.os.SystemClock
import app.recorder.ScreenRecorder
import com.synerix.android.screen.recorder.util.SettingsRecorderConfig
import app.recorder.state.ProcessState
import com.synerix.android.lib.recorder.contract.RecordState
import com.synerix.android.lib.recorder.impl.RecorderImpl
import com.synerix.android.lib.recorder.ui.controller.ControlEvent
import com.synerix.android.lib.recorder.ui.controller.floating.FloatManager
import com.synerix.android.lib.recorder.ui.controller.hasOverlayPermission
import com.synerix.android.lib.recorder.ui.controller.hasRecordAudioPermission
import com.synerix.android.lib.recorder.ui.other.MicUnavailableActivity
import com.synerix.android.recorder.base.AppLogger
import com.synerix.android.recorder.base.RRemoteConfigUtil
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object RecordActionWrapper {

    private val TAG = "RECORD_RecordActionWrapper"

    /**
     * Remote config key for the watchdog delay in milliseconds; values below 800 are raised to
     * 800.
     */
    const val MIC_TIMEOUT_KEY = "mic_detection_timeout"

    /**
     * Result of the latest probe; only false diverts the pending action to MicUnavailableActivity.
     */
    @Volatile
    private var audioValid: Boolean? = true

    /**
     * True when no mic check is in flight; a new check clears it, and the watchdog, the probe or
     * the stuck-tap path sets it back.
     */
    @Volatile
    private var countdownReady: Boolean? = true

    /**
     * Watchdog job; the probe runs the action only while this is still set, and the watchdog
     * clears it before running the action, so only the first to finish proceeds.
     */
    @Volatile
    private var countdownJob: Job? = null

    /**
     * elapsedRealtime of the last accepted tap, compared against 1000 ms while a check is pending.
     */
    private var lastActionTime: Long = 0L


    @SuppressLint("ShowToast")
    fun countdownToPerformAction(
        context: Context,
        action: String,
        intent: Intent?,
        from: String,
    ) {
        // Falls back to default settings when no recorder info has been published yet.
        val screenRecorderInfo = ScreenRecorder.infoLiveData.value ?: SettingsRecorderConfig()
        // Snapshots, missing audio permission or non-high-quality settings skip the probe and run
        // the action at once, unmuted.
        if (
            !screenRecorderInfo.isHighQuality ||
            !context.hasRecordAudioPermission() ||
            action == "com.synerix.android.screenrecord.action.TAKE_SNAPSHOT"
        ) {
            ScreenRecorder.muteLiveData.value = false
            doRealCountDownAction(context, action, intent, from)
            return
        }
        ScreenRecorder.notifyRecordState(context, RecordState.CheckMic)
        // Reads audioValid when it runs, so each caller sets it first; on false it forwards the
        // original intent and source to MicUnavailableActivity in a fresh task.
        val pendingAction = {
            AppLogger.logInfo(TAG) { "pendingAction audioValid: $audioValid" }
            if (audioValid == false) {
                context.startActivity(Intent(context, MicUnavailableActivity::class.java).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    putExtra("extra_data", intent)
                    putExtra("key_from", from)
                })
            } else {
                ScreenRecorder.muteLiveData.value = false
                doRealCountDownAction(context, action, intent, from)
            }
        }
        if (countdownReady == true) {
            countdownReady = false
            lastActionTime = SystemClock.elapsedRealtime()
            // With Main.immediate on the main thread this runs up to delay before launch returns,
            // so countdownJob is set before the probe starts.
            GlobalScope.launch(Dispatchers.Main.immediate) {
                val timeout = Ref.LongRef()
                timeout.element = RRemoteConfigUtil.getLong(MIC_TIMEOUT_KEY)
                // Example: a remote value of 300 becomes 800; 1500 stays and is reported as "15",
                // in units of 100 ms.
                if (timeout.element < 800L) {
                    timeout.element = 800L
                }
                delay(timeout.element)
                // Cleared before pendingAction so a late probe finds null and does not run the
                // action a second time.
                countdownJob = null
                audioValid = false
                countdownReady = true
                pendingAction()
                EventTracker.onEvent("dev_on_recorder_audio_check_stuck") {
                    putString("time", "${(timeout.element / 100)}")
                }
            }.also { r -> countdownJob = r }
            // Counts the mic as usable only if the recorder reaches the recording state and a
            // 512-byte read returns a non-negative count, zero included.
            GlobalScope.launch(Dispatchers.Main.immediate) {
                audioValid = withContext(Dispatchers.Default) {
                    var res = false
                    var recorder: AudioRecord? = null
                    val now = System.currentTimeMillis()
                    try {
                        recorder = createPerfectAudio()
                        AppLogger.logInfo("recorder") { "method->validateMicAvailability recordingState: ${recorder?.recordingState}" }
                        recorder?.startRecording()

                        if (recorder?.recordingState == AudioRecord.RECORDSTATE_RECORDING) {
                            val buffer = ByteArray(512)
                            // READ_BLOCKING needs API 23; older devices use the three-argument
                            // overload.
                            val readSize = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                recorder.read(buffer, 0, buffer.size, AudioRecord.READ_BLOCKING)
                            } else {
                                recorder.read(buffer, 0, buffer.size)
                            }
                            if (readSize >= 0) {
                                res = true
                                AppLogger.logWarn("recorder") { "method->validateMicAvailability succeed to read readSize: $readSize" }
                            } else {
                                AppLogger.logWarn("recorder") { "method->validateMicAvailability recorder read error readSize: $readSize" }
                            }
                        } else {
                            AppLogger.logWarn("recorder") { "method->validateMicAvailability recordingState is illegal it's state: ${recorder?.recordingState}" }
                            recorder?.stop()
                        }
                        recorder?.stop()
                    } catch (exception: Exception) {
                        AppLogger.logErrorWithThrowable("recorder", RecordUtilValidateMicAvailabilityClosure5, exception)
                        FirebaseCrashlytics.getInstance().recordException(exception)
                    } finally {
                        // Runs on every path so the microphone is released before the real
                        // recording.
                        recorder?.release()
                    }
                    // Probe duration in milliseconds, reported whatever the outcome.
                    val cost = System.currentTimeMillis() - now
                    EventTracker.onEvent(
                        "r_3_5record_mic_detection_time",
                        RecordUtilValidateMicAvailabilityClosure6(cost)
                    )
                    res
                }
                // Cancelling stops the watchdog's delay, so only this path calls pendingAction.
                countdownJob?.let {
                    it.cancel()
                    pendingAction()
                }
                countdownJob = null
                countdownReady = true
                AppLogger.logInfo(TAG) { "validateMicAvailability result: $audioValid" }
            }
        } else {
            // prevent multi clicks, dismiss trigger events in 1s
            if (SystemClock.elapsedRealtime() - lastActionTime > 1000L) {
                // A repeat tap more than 1000 ms after the last accepted one is treated as a stuck
                // check: the mic is marked unavailable, the watchdog cancelled and the action
                // forwarded, reported with time "-1".
                lastActionTime = SystemClock.elapsedRealtime()
                audioValid = false
                countdownJob?.cancel()
                countdownJob = null
                countdownReady = true
                pendingAction()
                EventTracker.onEvent("dev_on_recorder_audio_check_stuck") {
                    putString("time", "-1")
                }
            } else {
                AppLogger.logWarn(TAG) { "method->countdownToPerformAction too many actions: $action from: $from" }
            }
        }
    }

    /**
     * START publishes the Start state and begins recording, TAKE_SNAPSHOT grants the snapshot
     * state and takes one, and any other action is only logged.
     */
    fun doPerformAction(context: Context, action: String, intent: Intent?) {
        AppLogger.logDebug(TAG) { "GrantRecordPermissionActivity.doPerformAction: $action" }
        when (action) {
            "com.synerix.android.screenrecord.action.START" -> {
                ScreenRecorder.notifyRecordState(context, RecordState.Start)
                RecorderImpl.start(context, intent)
                val appCtx = context.applicationContext
                // Queued on the calling thread's own queue, so this must run on a Looper thread;
                // the handler keeps the application context, not the caller's.
                Looper.myQueue().addIdleHandler(AdPreloadIdleHandler(appCtx))
            }

            "com.synerix.android.screenrecord.action.TAKE_SNAPSHOT" -> {
                ScreenRecorder.notifySnapshotState(ProcessState.Grant)
                RecorderImpl.takeSnapShot(context, intent)
            }

            else -> AppLogger.logWarn("recorder") { "unsupported action: $action" }
        }
    }

    fun doRealCountDownAction(
        context: Context,
        action: String,
        intent: Intent?,
        from: String,
    ) {
        AppLogger.logInfo(TAG) { "method->doRealCountDownAction from: $from" }
        // Starts with overlay permission run doPerformAction from the floating countdown's
        // callback; snapshots and starts without overlay permission run it immediately.
        if (action == "com.synerix.android.screenrecord.action.START" && context.hasOverlayPermission()) {
            FloatManager.showCountDown(
                context,
                ScreenRecorder.actionLiveData.value?.state ?: 0
            ) {
                AppLogger.logDebug(TAG) { "FloatControlWindow.onButtonClicked: ${ControlEvent.StartRecord}" }
                doPerformAction(context, action, intent)
            }
        } else {
            doPerformAction(context, action, intent)
        }
    }
}
