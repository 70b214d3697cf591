/*
 * Runs screen recording and snapshot capture as a bound and started Android service. Start intents
 * carry an action string that takeAction maps to RecorderAgent or SnapshotAgent calls; start and
 * snapshot requests first create a media projection. After the first handled command, the service
 * observes ScreenRecorder's record state forever through RecordStateObserver, which refreshes the
 * foreground notification on each change. onDestroy detaches that observer before it stops the
 * foreground state and the recording. onCreate sets up a screen-off receiver and a headset
 * listener that is registered once per process.
 */
package com.synerix.android.lib.recorder.service

import android.annotation.SuppressLint
import android.app.Service
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.util.Log
import android.widget.Toast
import androidx.datastore.preferences.core.c_2
import app.recorder.ScreenRecorder
import app.recorder.state.ProcessState
import app.recorder.state.RecordStates
import com.synerix.android.lib.recorder.contract.RecordState
import com.synerix.android.lib.recorder.core.RecorderAgent
import com.synerix.android.lib.recorder.core.SnapshotAgent
import com.synerix.android.lib.recorder.ui.controller.floating.contract.FloatWin
import com.synerix.android.lib.recorder.ui.controller.notification.NotifyController
import com.synerix.android.recorder.base.AppLogger
import com.synerix.android.screen.recorder.ui.base.App
import com.synerix.android.recorder.log.L
import analytics.EventTracker
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

class RecorderService : Service() {

    /**
     * Binder returned to bound clients.
     */
    val binder = LocalBinder()

    /**
     * Wall-clock time in milliseconds of the last successful start. It stays 0 until the first
     * start, so the elapsed time in stopScreenRecord is then the full epoch time and always passes
     * its threshold.
     */
    var lastStartTime = 0L

    /**
     * Record state observer. Watch the lifecycle of the recording flow.
     */
    var recordStateObserver: RecordStateObserver? = null

    /**
     * The record state. Use it to evaluate when to refresh the notification.
     */
    var recordState: RecordState? = null

    /**
     * For monitoring when the screen turns off.
     */
    val receiver = object : BroadcastReceiver() {
        // On screen off it goes through stopScreenRecord, with its 1200 ms guard, only when the
        // recorder state is active and actionLiveData does not currently report isRecording as
        // true; a null value counts as not recording, and other actions are ignored.
        override fun onReceive(context: Context, intent: Intent?) {
            when (intent?.action) {
                Intent.ACTION_SCREEN_OFF -> {
                    if (RecordStates.isActive(ScreenRecorder.recordState)
                        && ScreenRecorder.actionLiveData.value?.isRecording != true
                    ) {
                        stopScreenRecord()
                    }
                }

                else -> {}
            }
        }
    }

    /**
     * Every bind gets the same LocalBinder instance, through which clients reach this service
     * directly.
     */
    override fun onBind(intent: Intent): IBinder {
        return binder
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Hands configuration changes to FloatWin as a synthesized ACTION_CONFIGURATION_CHANGED
        // intent.
        FloatWin.onReceive(applicationContext, Intent(Intent.ACTION_CONFIGURATION_CHANGED))
    }

    override fun onCreate() {
        super.onCreate()
        (application as? App)?.initializeOnce()
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_SCREEN_OFF)
        // Stays registered for the service's lifetime and is unregistered in onDestroy.
        registerReceiver(receiver, filter)
        RecorderAgent.init(this)
        // Register the headset listener only once
        if (!HeadsetManager.isRegistered) {
            // The flag lives in HeadsetManager, not in this instance, so a recreated service does
            // not register a second listener. It is set before registering and is not reset in
            // onDestroy.
            HeadsetManager.isRegistered = true
            val sdkInt = Build.VERSION.SDK_INT
            if (sdkInt >= Build.VERSION_CODES.M) {
                // On API 23 and up the platform callback reports device changes; the null handler
                // makes callbacks run on the main looper.
                HeadsetManager.audioManager.registerAudioDeviceCallback(HeadsetDeviceCallback(), null)
            } else {
                // Below API 23 the wired headset plug broadcast is used instead.
                val headsetFilter = IntentFilter()
                headsetFilter.addAction(Intent.ACTION_HEADSET_PLUG)
                if (sdkInt >= Build.VERSION_CODES.P) {
                    headsetFilter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED)
                }
                registerReceiver(HeadsetManager.HeadsetReceiver(), headsetFilter)
            }
        }
        // Runs on every create, not just the first, so the headset state is current even before
        // any device change is reported.
        HeadsetManager.updateHeadsetConnection()
    }

    override fun onDestroy() {
        // The observer is removed first because it calls startForeground on state changes;
        // stopRecording below could otherwise bring the notification back.
        recordStateObserver?.let { ScreenRecorder.recordStateLiveData.removeObserver(it) }
        recordStateObserver = null
        // STOP_FOREGROUND_REMOVE exists from API 24; older versions use the boolean overload,
        // where true also removes the notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            stopForeground(STOP_FOREGROUND_REMOVE)
        } else {
            stopForeground(true)
        }
        EventTracker.logEvent("dev_record_service_destroy")
        SnapshotAgent.release()
        // Teardown passes true here, while the user-facing stop in stopScreenRecord passes false.
        RecorderAgent.stopRecording(true)
        unregisterReceiver(receiver)
        // Warnings go to Logcat when loggable, and are also sent to L when debug logging is
        // enabled.
        if (AppLogger.isLoggable(Log.WARN)) {
            val msg = "RecorderService.onDestroy"
            Log.w("RecorderService", msg)
            if (AppLogger.debugEnabled) {
                L.w("RecorderService", msg)
            }
        }
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (AppLogger.isLoggable(Log.DEBUG)) {
            val msg = "RecordingService is starting"
            Log.d("RecorderService", msg)
            if (AppLogger.debugEnabled) {
                L.d("RecorderService", msg)
            }
        }
        // A null intent, or one without an action, does nothing and returns START_NOT_STICKY
        // without attaching the state observer.
        if (intent == null || intent.action.isNullOrEmpty()) {
            return START_NOT_STICKY
        }
        takeAction(intent)
        // The observer is attached once, after the first handled command. If the LiveData already
        // holds a value, observeForever delivers it at once, and because recordState starts null,
        // that first delivery puts the service into the foreground.
        if (null == recordStateObserver) {
            recordStateObserver = RecordStateObserver(this).also {
                ScreenRecorder.recordStateLiveData
                    .observeForever(it)
            }
        }
        // START_STICKY has the system recreate the service after it is killed. The intent is then
        // null and hits the early return above.
        return START_STICKY
    }

    /**
     * A stop request that arrives 1200 ms or less after the last start is ignored and only
     * reported. For example, a stop 850 ms after start logs param1 "8", the elapsed time in tenths
     * of a second, and recording continues.
     */
    fun stopScreenRecord() {
        val detTime = System.currentTimeMillis() - lastStartTime
        if (AppLogger.isLoggable(Log.DEBUG)) {
            val msg = "onStartCommand action stop detTime $detTime"
            Log.d("RecorderService", msg)
            if (AppLogger.debugEnabled) {
                L.d("RecorderService", msg)
            }
        }
        if (detTime > 1200) {
            RecorderAgent.stopRecording(false)
        } else {
            EventTracker.onEvent("dev_record_less_than_1500") {
                putString("param1", "${detTime / 100}")
            }
        }
    }

    @SuppressLint("ShowToast")
    fun takeAction(intent: Intent) {
        when (intent.action) {
            "com.synerix.android.screenrecord.action.START" -> {
                // The projection result may come in the extra_data extra; otherwise the intent
                // previously kept in ScreenRecorder.projectionIntent is reused.
                val projectionIntent = intent.getParcelableExtra<Intent>("extra_data")
                val contextResult = if (null != projectionIntent) {
                    ScreenRecorder.createProjection(this, projectionIntent)
                } else {
                    ScreenRecorder.createProjection(
                        this,
                        ScreenRecorder.projectionIntent
                    )
                }
                AppLogger.logDebug("RecorderService", "takeAction->ACTION_START contextResult: $contextResult")
                // If the projection cannot be created, the state becomes Error, a toast is shown
                // and recording is not started.
                if (!contextResult) {
                    ScreenRecorder.notifyRecordState(this, RecordState.Error)
                    c_2.showToastSafely(
                        Toast.makeText(
                            this,
                            R.string.vidma_unexpected_error,
                            Toast.LENGTH_SHORT
                        )
                    )
                    return
                }
                RecorderAgent.startRecording()
                // Stamped only after a successful start, so stopScreenRecord measures from it.
                lastStartTime = System.currentTimeMillis()
            }
            "com.synerix.android.screenrecord.action.PAUSE" -> {
                RecorderAgent.pauseRecording()
            }
            "com.synerix.android.screenrecord.action.RESUME" -> {
                RecorderAgent.resumeRecording()
            }
            "com.synerix.android.screenrecord.action.STOP" -> {
                stopScreenRecord()
            }
            "com.synerix.android.screenrecord.action.TAKE_SNAPSHOT" -> {
                // Snapshots need a projection too, obtained the same way as for recording.
                val projectionIntent = intent.getParcelableExtra<Intent>("extra_data")
                val contextResult = if (projectionIntent != null) {
                    ScreenRecorder.createProjection(this, projectionIntent)
                } else {
                    ScreenRecorder.createProjection(
                        this,
                        ScreenRecorder.projectionIntent
                    )
                }
                AppLogger.logDebug("RecorderService", "takeAction->ACTION_START contextResult: $contextResult")
                if (!contextResult) {
                    // On failure, the snapshot process ends with false and a toast is shown
                    // instead of starting SnapshotAgent.
                    ScreenRecorder.notifySnapshotState(ProcessState.End(false))
                    c_2.showToastSafely(Toast.makeText(this, R.string.fail_to_take_screenshot, Toast.LENGTH_SHORT))
                    return
                }
                // SnapshotAgent is given the application context, not the service, before it
                // starts.
                SnapshotAgent.appContext = applicationContext
                SnapshotAgent.start()
            }
        }
    }

    /**
     * Builds the control notification for ScreenRecorder's current state, not the state the
     * observer is about to store. If that build returns null, it falls back to the Idle
     * notification. It posts the result in the foreground under id 100, so repeated calls replace
     * the notification rather than add another.
     */
    fun startNotification() {
        val notification = NotifyController.buildControlNotification(
            this,
            ScreenRecorder.recordState
        ) ?: NotifyController.buildControlNotification(
            this,
            RecordState.Idle
        )
        startForeground(
            100, notification
        )
    }

    /**
     * Lets clients bound in the same process get the service instance itself.
     */
    inner class LocalBinder : Binder() {
        val service: RecorderService
            get() = this@RecorderService
    }

    /**
     * Action strings for start intents; START and TAKE_SNAPSHOT are matched in takeAction by
     * literal strings.
     */
    companion object {
        const val ACTION_RECORD_INIT = "com.synerix.android.screenrecord.action.INIT"
        const val ACTION_STOP = "com.synerix.android.screenrecord.action.STOP"
        const val ACTION_PAUSE = "com.synerix.android.screenrecord.action.PAUSE"
        const val ACTION_RESUME = "com.synerix.android.screenrecord.action.RESUME"
        const val EXTRA_DATA = "extra_data"
    }
}
