/*
 * Process-wide holder for screen recording state: it owns the MediaProjection, the LiveData
 * streams for settings, events, errors, record and snapshot states, and the elapsed-time
 * bookkeeping. createProjection builds a projection from a permission result Intent, and release
 * drops it. The projection's stop callback may also stop the recorder. The recorder is created
 * lazily and publishes into the LiveData held here. notifyRecordState publishes a state, refreshes
 * the notification and advances recordTimes, and terminal states fall back to Idle after 600 ms.
 */
package com.synerix.android.lib.recorder

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.os.Build
import android.os.SystemClock

import androidx.lifecycle.MutableLiveData

import com.synerix.android.lib.recorder.contract.ControlSettings
import com.synerix.android.lib.recorder.contract.ProjectionHolder
import com.synerix.android.lib.recorder.contract.RecordConfig
import com.synerix.android.lib.recorder.contract.RecordEvent
import com.synerix.android.lib.recorder.contract.RecordState
import com.synerix.android.lib.recorder.contract.Recorder
import com.synerix.android.lib.recorder.contract.SnapshotState
import com.synerix.android.lib.recorder.impl.MediaProjectionHolder
import com.synerix.android.lib.recorder.impl.RecorderImpl
import com.synerix.android.lib.recorder.service.RecorderService
import com.synerix.android.lib.recorder.ui.notification.record.RecordNotification
import com.synerix.android.lib.recorder.util.notificationManagerCompat
import com.synerix.android.recorder.debug.DebugLog
import com.synerix.android.recorder.log.ErrorLog
import com.synerix.android.recorder.log.d

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object ScreenRecorder {
    private val TAG = "ScreenRecorder".logTag()

    /**
     * Millisecond slots on elapsedRealtime: [0] start time, [1] last pause time, [2] checkpoint
     * from which running time is counted, [3] recording time accumulated excluding pauses.
     */
    private val recordTimes = LongArray(4)

    /**
     * provide a MediaProjection
     */
    @Volatile
    var projectionHolder: ProjectionHolder? = null

    /**
     * 储存了当前录屏请求的 Intent
     */
    var projectionIntent: Intent? = null

    var projectionName: String? = null

    /**
     * 控制相关设置
     */
    val controlSettingsLiveData = MutableLiveData<ControlSettings>()

    /**
     * 录制设置
     */
    val configLiveData = MutableLiveData<RecordConfig>()

    /**
     * 所有事件信息
     */
    val eventLiveData = MutableLiveData<RecordEvent>()

    /*
     * last recording error
     */
    val errorLiveData = MutableLiveData<RecordEvent>()

    /**
     * 指示是否正在录屏
     */
    val recordingFlagLiveData = MutableLiveData(false)

    /**
     * 指示录屏是否已暂停
     */
    val pausedFlagLiveData = MutableLiveData(false)

    @Volatile
    var recordState: RecordState = RecordState.Idle

    @Volatile
    var snapshotState: SnapshotState = SnapshotState.Idle

    /**
     * Created on first access and seeded with Idle, which also sets ScreenRecorder.recordState;
     * the snapshot LiveData below works the same way.
     */
    private val recordStateLazy =
        lazy { RecordStateLiveData().apply { setRecordState(RecordState.Idle) } }
    private val snapshotStateLazy = lazy { SnapshotStateLiveData().apply { setSnapshotState(SnapshotState.Idle) } }
    /**
     * Built on first access to recorderImpl, and forces creation of the state LiveData it is
     * handed.
     */
    private val recorderLazy = lazy {
        RecorderImpl(
            recordStateLiveData,
            controlSettingsLiveData,
            snapshotStateLiveData,
            eventLiveData,
            errorLiveData
        )
    }

    private val projectionCallback = object : MediaProjection.Callback() {
        override fun onStop() {
            DebugLog.d(TAG, "MediaProjection.Callback -> onStop")
            // stop recording
            if (recordState.isRecording && getRecordingElapsed() > 2000) {
                projectionHolder?.getContext()?.let {
                    recorderImpl.stop(it)
                }
                release()
            }
        }
    }

    fun updateConfig(config: RecordConfig) {
        if (configLiveData.value != config) {
            configLiveData.value = config
        }
    }

    val recordStateLiveData: MutableLiveData<RecordState> by recordStateLazy
    val snapshotStateLiveData: MutableLiveData<SnapshotState> by snapshotStateLazy
    val recorderImpl: Recorder by recorderLazy

    /**
     * Creates a MediaProjection from the given permission result, unless one is already held.
     * @return true if a MediaProjection is available
     */
    fun createProjection(context: Context?, intent: Intent?): Boolean {
        if (projectionHolder?.getProjection() != null) {
            return true
        }
        if (intent == null || context == null) {
            return false
        }
        var isCached = false
        // Reusing the intent behind the previous projection is only logged as cached; creation
        // runs the same way.
        if (intent == projectionIntent) {
            isCached = true
            DebugLog.d(TAG, "create cached MediaProjection")
        } else {
            projectionIntent = intent
        }
        val projection = try {
            val pm =
                context.applicationContext.getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
            pm.getMediaProjection(Activity.RESULT_OK, intent)
        } catch (e: SecurityException) {
            DebugLog.d(TAG, "fail to create MediaProjection -> isCached $isCached")
            null
        }
        if (projection == null) {
            // Forgetting the intent makes isProjectionCached report false and keeps a later retry
            // with it from being logged as cached.
            projectionIntent = null
            return false
        }
        if (isCached) {
            DebugLog.d(TAG, "succeed to create cached MediaProjection")
        }
        val holder = MediaProjectionHolder(projection, context.applicationContext)
        projectionHolder = holder
        holder.getProjection()?.apply {
            // Unregistering first keeps the callback from being registered twice; the null handler
            // delivers callbacks on the calling thread's looper.
            unregisterCallback(projectionCallback)
            registerCallback(projectionCallback, null)
        }
        return true
    }

    fun release() {
        // Release errors are reported, not thrown, and the holder is cleared either way so the
        // next createProjection builds a fresh one.
        try {
            projectionHolder?.apply {
                getProjection()?.unregisterCallback(projectionCallback)
                release()
            }
        } catch (e: Exception) {
            ErrorLog.report(e)
        }
        projectionHolder = null
    }

    /**
     * Only in Recording is time since the checkpoint folded into the total; e.g. checkpoint 1000
     * and a call at 3500 add 2500 and move the checkpoint to 3500. Other states return the stored
     * total.
     */
    fun getRecordingElapsed(): Long {
        if (recordState == RecordState.Recording) {
            val now = SystemClock.elapsedRealtime()
            recordTimes[3] += (now - recordTimes[2])
            recordTimes[2] = now
        }
        return recordTimes[3]
    }

    /**
     * Whether there is cached MediaProjection
     * @return true if a MediaProjection is available
     */
    fun isProjectionCached(): Boolean {
        if (projectionHolder?.getProjection() != null) return true
        val intent = projectionIntent ?: return false
        // The projection binder extra is read by reflection; any lookup or invoke failure is
        // reported and counts as not cached.
        val extraProjection = runCatching {
            val method = Intent::class.java.getMethod("getIBinderExtra", String::class.java)
            method.invoke(intent, "android.media.projection.extra.EXTRA_MEDIA_PROJECTION")
        }.onFailure {
            ErrorLog.report(it)
        }.getOrNull()
        return extraProjection != null
    }

    /**
     * Synchronized so concurrent callers apply state and timing updates one at a time; it sets
     * LiveData.value, so it must run on the main thread.
     */
    @Synchronized
    fun notifyRecordState(context: Context, state: RecordState) {
        TAG.d { "ScreenRecorder.notifyRecordState: $state" }
        recordStateLiveData.value = state
        context.applicationContext.updateNotificationForRecordState(state)
        when (state) {
            RecordState.Start -> {
                updateRecordTime(0)
            }
            RecordState.Pause -> {
                updateRecordTime(1)
            }
            RecordState.Resume -> {
                updateRecordTime(2)
            }
            // Terminal states close the timing; 600 ms later the state returns to Idle and all
            // slots are zeroed, so getRecordingElapsed then returns 0.
            RecordState.Complete, RecordState.Error -> {
                updateRecordTime(3)

                GlobalScope.launch(Dispatchers.Main) {
                    delay(600L)
                    recordStateLiveData.value = RecordState.Idle
                    updateRecordTime(-1)
                }
            }
            else -> {
            }
        }
    }

    /**
     * Success and Failure are shown for 600 ms before returning to Idle; other states stay until
     * replaced. It sets LiveData.value, so it must run on the main thread.
     */
    @Synchronized
    fun notifySnapshotState(state: SnapshotState) {
        snapshotStateLiveData.value = state
        if (state is SnapshotState.Success || state is SnapshotState.Failure) {
            GlobalScope.launch(Dispatchers.Main) {
                delay(600L)
                snapshotStateLiveData.value = SnapshotState.Idle
            }
        }
    }

    /**
     * Starts RecorderService with the init action.
     */
    fun startRecorderInit(context: Context, controlSettings: RecordConfig) {
        // The config is published before the service is started; on API 26 and above it is started
        // as a foreground service, which must then call startForeground promptly.
        updateConfig(controlSettings)
        Intent(context, RecorderService::class.java)
            .setAction("com.synerix.android.screenrecord.action.INIT")
            .also { intent ->
                if (Build.VERSION.SDK_INT >= 26)
                    context.startForegroundService(intent)
                else
                    context.startService(intent)
            }
    }

    /**
     * 更新录屏通知
     */
    fun Context.updateNotificationForRecordState(state: RecordState) {
        TAG.d { "ScreenRecorder.updateNotificationForRecordState: $state" }
        // Posted under the fixed id 1, so each state replaces the previous notification; a null
        // build posts nothing.
        GlobalScope.launch(Dispatchers.Main) {
            RecordNotification.build(this@updateNotificationForRecordState, state)
                ?.let {
                    notificationManagerCompat().notify(1, it)
                }
        }
    }

    /**
     * Type codes: -1 clears all slots, 0 starts, 1 pauses, 2 resumes, 3 completes; any other value
     * changes nothing.
     */
    fun updateRecordTime(type: Int) {
        val now = SystemClock.elapsedRealtime()
        when (type) {
            -1 -> recordTimes.fill(0L)
            0 -> {
                recordTimes[3] = 0L
                recordTimes[1] = 0L
                recordTimes[0] = now
                recordTimes[2] = now
            }
            // E.g. checkpoint 1000 and a pause at 4000 add 3000 to the total.
            1 -> {
                recordTimes[3] += (now - recordTimes[2])
                recordTimes[1] = now
                recordTimes[2] = now
            }
            2 -> {
                // Only the checkpoint moves, so paused time is skipped; e.g. paused at 4000 and
                // resumed at 9000, those 5000 ms are never counted.
                recordTimes[2] = now
            }
            3 -> {
                recordTimes[3] += (now - recordTimes[2])
                recordTimes[2] = now
            }
        }
    }
}
