/*
 * Keeps the process-wide screen-recording state: the MediaProjection holder, the intent it came
 * from, elapsed recording time, and LiveData for settings, status, flags, record state and
 * snapshot state. Callers on any thread change state through notifyRecordState or
 * notifySnapshotState, which post notifier runnables to the main thread. The forever-observers
 * registered in init then either drive updateRecordingTime or reset snapshots to Idle.
 * createProjection installs a ProjectionHolder and attaches projectionCallback, and
 * releaseProjection detaches and stops it, possibly dropping the stored intent.
 */
package app.recorder

import action.ActionIdle
import analytics.EventTracker
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.os.Build
import android.os.SystemClock
import androidx.lifecycle.MutableLiveData
import com.synerix.android.lib.recorder.contract.RecordState
import com.synerix.android.lib.recorder.core.OutputFileHolder
import com.synerix.android.lib.recorder.impl.ProjectionHolder
import com.synerix.android.lib.recorder.impl.RecorderImpl
import com.synerix.android.lib.recorder.util.RomUtils
import com.synerix.android.lib.recorder.util.getSimpleClassName
import com.synerix.android.recorder.base.AppLogger
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.recorder.state.RecorderSettings
import app.recorder.state.RecorderStatus
import app.recorder.state.ProcessState as SnapshotState
import app.recorder.state.RecordStates
import core.MainThreadExecutor

object ScreenRecorder {
    val TAG = "RECORD_" + "ScreenRecorder"

    /**
     * Volatile so that a holder set or cleared on one thread is seen by others; createProjection
     * builds a new one only while this or its projection is null.
     */
    @Volatile
    var recorderImpl: ProjectionHolder? = null
    /**
     * Intent last passed to createProjection. A later call with the same instance is logged as
     * cached. It is cleared when creation fails, and on some devices and SDKs by
     * releaseProjection.
     */
    var projectionIntent: Intent? = null
    var projectionTag: String? = null

    /**
     * These pick a branch in updateRecordingTime; they are not positions in recordingTimes.
     */
    const val TIME_INDEX_IDLE = -1
    const val TIME_INDEX_ACTIVE = 0
    const val TIME_INDEX_RECORDING = 1
    const val TIME_INDEX_PAUSE = 2
    const val TIME_INDEX_END = 3

    // Slot 2 holds the last timestamp, slot 3 the accumulated recording time
    val recordingTimes = LongArray(4)

    val infoLiveData = MutableLiveData<RecorderSettings>()
    val actionLiveData = MutableLiveData<RecorderStatus>()
    val muteLiveData = MutableLiveData(false)
    val pauseLiveData = MutableLiveData(false)
    val countdownLiveData = MutableLiveData(false)
    /**
     * Set by RecordStateNotifier on the main thread; each new value reaches RecordStateObserver,
     * which updates recordingTimes.
     */
    val recordStateLiveData = MutableLiveData<RecordState>(RecordState.Idle)
    val errorLiveData = MutableLiveData<OutputFileHolder>()
    val snapshotStateLiveData = MutableLiveData<SnapshotState>(SnapshotState.Idle)

    /**
     * Falls back to Idle when the LiveData holds null, so readers never see null.
     */
    val recordState: RecordState
        get() = recordStateLiveData.value ?: RecordState.Idle
    val snapshotState: SnapshotState
        get() = snapshotStateLiveData.value ?: SnapshotState.Idle

    /**
     * observeForever needs no lifecycle owner but must run on the main thread, so this object has
     * to be first touched there.
     */
    init {
        recordStateLiveData.observeForever(RecordStateObserver())
        snapshotStateLiveData.observeForever(SnapshotStateObserver())
    }

    val projectionCallback = object : MediaProjection.Callback() {
        override fun onStop() {
            AppLogger.logDebug(TAG, "MediaProjection.Callback -> onStop")
            // Acts only when RecordStates.isActive accepts the state and more than 2000 ms of
            // recording time has accrued; at 1500 ms nothing is stopped or released. In Recording,
            // getRecordingDuration also updates recordingTimes.
            if (RecordStates.isActive(recordState) && getRecordingDuration() > 2000L) {
                // With no holder, RecorderImpl.stop is skipped but releaseProjection still runs.
                recorderImpl?.context?.let {
                    RecorderImpl.stop(it)
                }
                releaseProjection()
            }
        }
    }

    fun resetActionState() {
        // Sets ActionIdle only when the value differs, because LiveData notifies observers on
        // every set, even of an equal value; this must run on the main thread.
        val actionIdle = ActionIdle
        if (actionLiveData.value != actionIdle) {
            actionLiveData.value = actionIdle
        }
    }

    /**
     * Returns true at once when a holder with a live projection exists. Otherwise it needs a
     * non-null context and intent, asks MediaProjectionManager for a projection with RESULT_OK,
     * and on success installs a ProjectionHolder on the application context; a null projection or
     * a thrown error returns false.
     */
    fun createProjection(context: Context?, projectionIntent: Intent?): Boolean {
        val oldImpl = recorderImpl
        var result = true
        if (oldImpl?.projection == null) {
            if (projectionIntent == null || context == null) {
                AppLogger.logDebug(TAG, "projectionIntent or context is null")
                EventTracker.logEvent("dev_invalid_projection_param_illegal")
                result = false
            } else {
                var cachedIntent = false
                // Intent does not override equals, so only the very same instance counts as
                // cached.
                if (projectionIntent != this.projectionIntent) {
                    this.projectionIntent = projectionIntent
                } else {
                    cachedIntent = true
                    AppLogger.logDebug(TAG, "create cached MediaProjection")
                }
                // Catching Throwable turns any exception or error from getMediaProjection into a
                // null projection instead of letting it propagate.
                val projection = try {
                    val applicationContext = context.applicationContext
                    (applicationContext.getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager)
                        .getMediaProjection(Activity.RESULT_OK, projectionIntent)
                } catch (e: Throwable) {
                    AppLogger.logDebug(TAG, "fail to create MediaProjection becauseOf ${getSimpleClassName(e)}")
                    EventTracker.logEvent("dev_fail_to_create_projection")
                    null
                }
                result = if (projection == null) {
                    // Forgetting the intent means a retry with the same instance is not treated as
                    // cached.
                    this.projectionIntent = null
                    false
                } else {
                    if (cachedIntent) {
                        AppLogger.logDebug(TAG, "succeed to create cached MediaProjection")
                    }
                    val newImpl = ProjectionHolder(projection, context.applicationContext)
                    recorderImpl = newImpl
                    // Unregistering first keeps the shared callback from being registered twice on
                    // the same projection.
                    newImpl.projection?.run {
                        unregisterCallback(projectionCallback)
                        registerCallback(projectionCallback, null)
                    }
                    true
                }
            }
        }
        return result
    }

    /**
     * Detaches the callback and stops the projection, sending any exception to Crashlytics, then
     * clears the holder whatever happened.
     */
    fun releaseProjection() {
        recorderImpl?.let {
            try {
                it.projection?.unregisterCallback(projectionCallback)
                it.stopProjection()
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
        recorderImpl = null
        val isMiui = RomUtils.isMiui()
        val sdkVersion = Build.VERSION.SDK_INT
        val miuiCode = if (isMiui && sdkVersion == 31) RomUtils.getMiuiCode() else -1
        // The MIUI code is read only for MIUI on SDK 31; elsewhere it is -1 and this is false.
        val shouldDestroyProjectionIntent = (isMiui && sdkVersion == 31 && miuiCode == 130)
                .also { should ->
                    if (should) {
                        AppLogger.logInfo(TAG) {
                            "method->shouldDestroyProjectionIntent isMiui: $isMiui miuiCode: $miuiCode sdkVersion: $sdkVersion"
                        }
                    }
                }
        // On SDK 34 the intent is always dropped, while on SDK 31 without MIUI it is kept for
        // hasProjection and later reuse.
        if (shouldDestroyProjectionIntent || Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            projectionIntent = null
        }
    }

    /**
     * While in Recording it folds the time since slot 2 into slot 3 and moves slot 2 to now, so
     * repeated calls never count a span twice; in other states slot 3 is returned unchanged. With
     * slot 3 at 5000, slot 2 at 10000 and now at 11200, it returns 6200 and sets slot 2 to 11200.
     */
    fun getRecordingDuration(): Long {
        if (recordState == RecordState.Recording) {
            val now = SystemClock.elapsedRealtime()
            val recordingTime = recordingTimes[3]
                .plus(now - recordingTimes[2])
            recordingTimes[3] = recordingTime
            recordingTimes[2] = now
        }
        return recordingTimes[3]
    }

    /**
     * Also true when a stored intent still carries a binder under the projection extra key, read
     * through reflection on Intent.getIBinderExtra; a reflection failure is reported and gives
     * false.
     */
    fun hasProjection(): Boolean {
        if (recorderImpl?.projection != null) {
            return true
        }
        // The return inside run leaves the whole function, so the final false is reached only when
        // no intent is stored.
        projectionIntent?.run {
            return runCatching {
                Intent::class.java.getMethod("getIBinderExtra", String::class.java)
                    .invoke(this, "android.media.projection.extra.EXTRA_MEDIA_PROJECTION") != null
            }.onFailure {
                FirebaseCrashlytics.getInstance().recordException(it)
            }.getOrDefault(false)
        }
        return false
    }

    /**
     * Slot 2 marks the last update and slot 3 is the running total, both in elapsedRealtime
     * milliseconds; an unknown index does nothing.
     */
    fun updateRecordingTime(timeIndex: Int) {
        val now = SystemClock.elapsedRealtime()
        AppLogger.logInfo(TAG) { "method->updateRecordingTime index: $timeIndex time: $now" }
        when (timeIndex) {
            TIME_INDEX_IDLE -> {
                // IDLE zeroes all four slots.
                recordingTimes.fill(0L, fromIndex = 0, toIndex = recordingTimes.size)
            }

            TIME_INDEX_ACTIVE -> {
                // ACTIVE restarts the total at 0 and sets the mark to now.
                recordingTimes[3] = 0L
                recordingTimes[2] = now
            }

            // RECORDING adds the time since the mark: a total of 500 with the mark at 1000 and now
            // at 1800 becomes 1300, and the mark moves to 1800.
            TIME_INDEX_RECORDING -> {
                val recordingTime =
                    recordingTimes[3] + now - recordingTimes[2]
                recordingTimes[3] = recordingTime
                recordingTimes[2] = now
            }

            TIME_INDEX_PAUSE -> {
                // PAUSE only moves the mark and adds nothing to the total.
                recordingTimes[2] = now
            }

            // END adds the time since the mark in the same way as RECORDING.
            TIME_INDEX_END -> {
                val recordingTime =
                    recordingTimes[3] + now - recordingTimes[2]
                recordingTimes[3] = recordingTime
                recordingTimes[2] = now
            }
        }
    }

    /**
     * Callable from any thread: it posts a RecordStateNotifier to the main handler, so recordState
     * still shows the old value when this returns, and observers run later in post order.
     */
    @Synchronized
    fun notifyRecordState(context: Context, state: RecordState) {
        AppLogger.logDebug(TAG) { "ScreenRecorder.notifyRecordState: $state" }
        MainThreadExecutor.handler.post(RecordStateNotifier(state))
    }

    /**
     * Same posting path for snapshot states; SnapshotStateObserver also calls it to reset to Idle
     * after End or Error.
     */
    @Synchronized
    fun notifySnapshotState(state: SnapshotState) {
        AppLogger.logDebug(TAG) { "ScreenRecorder.notifySnapshotState: $state" }
        MainThreadExecutor.handler.post(SnapshotStateNotifier(state))
    }
}
