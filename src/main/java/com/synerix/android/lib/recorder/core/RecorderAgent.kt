/*
 * Runs one screen-recording session at a time as a singleton: startRecording picks an engine and
 * sets the session state, and pause, resume and stop forward to that engine only from legal
 * states. The engine reports back through onRecordFinished, which checks the saved files,
 * publishes or deletes them, logs analytics, shows the next screen and clears the engine. The
 * members engine, recordAction, recordStartTime and appContext are shared by all methods. init
 * must run before the others, because most of them dereference appContext with !!.
 */
package com.synerix.android.lib.recorder.core

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.view.Surface
import android.widget.Toast
import androidx.core.content.edit
import androidx.datastore.preferences.core.c_2
import com.synerix.android.lib.recorder.bean.RecorderPhoneParams
import com.synerix.android.lib.recorder.config.VideoFPS
import com.synerix.android.lib.recorder.config.VideoResolution
import com.synerix.android.lib.recorder.contract.RecordState
import com.synerix.android.lib.recorder.core.v2.MediaCodecEngineV2
import com.synerix.android.lib.recorder.ui.controller.hasRecordAudioPermission
import com.synerix.android.lib.recorder.ui.controller.notification.NotifyController
import com.synerix.android.lib.recorder.util.getOrientation
import com.synerix.android.recorder.base.AppLogger
import com.synerix.android.recorder.base.RRemoteConfigUtil
import com.synerix.android.recorder.base.ad.AppLifeCycleAgent
import com.synerix.android.recorder.base.app.AppPrefs
import com.synerix.android.recorder.base.app.RecorderBean
import com.synerix.android.recorder.base.app.SimpleAudioSource
import com.synerix.android.recorder.base.config.VideoOrientation
import com.synerix.android.recorder.log.L
import com.synerix.android.recorder.storage.impl.MediaOperateImpl
import com.synerix.android.recorder.storage.media.MediaType
import app.recorder.ScreenRecorder
import app.storage.FileUtils2
import com.synerix.android.screen.recorder.util.SettingsRecorderConfig
import events.ActionChannels
import appstate.AppState
import analytics.EventTracker
import utils.JsonUtils
import core.MainThreadExecutor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.Locale
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

/**
 * The object keeps a Context in a static field; init stores only the application context there.
 */
@SuppressLint("StaticFieldLeak")
object RecorderAgent : RecordFinishCallback {

    /**
     * Null until init runs; startRecording returns early while it is null, but the error paths of
     * pause, resume and stop use it with !! and throw.
     */
    var appContext: Context? = null

    /**
     * Reads the orientation from the recorder settings, or from a default SettingsRecorderConfig
     * when none are published, and maps it to a label; Auto follows the device's current
     * configuration, and before init the result is "portrait".
     */
    val screenOrientation: String get() {
        val ctx = appContext ?: return "portrait"
        val orientation = (ScreenRecorder.infoLiveData.value ?: SettingsRecorderConfig())
            .getOrientation(ctx)
        val screenOrientation = when (orientation) {
            VideoOrientation.Portrait -> "portrait"
            VideoOrientation.Landscape -> "landscape"
            VideoOrientation.Auto -> {
                if (getOrientation(ctx) == Configuration.ORIENTATION_LANDSCAPE) {
                    "landscape"
                } else {
                    "portrait"
                }
            }
        }
        return screenOrientation
    }

    /**
     * RECORDING is set by startRecording, PAUSE and RECORDING alternate through pause and resume,
     * END is set by a legal stop, and IDLE is set by init or by a stop in any other state.
     */
    enum class SimpleRecordAction {
        RECORDING, PAUSE, END, IDLE
    }


    /**
     * Non-null from startRecording until onRecordFinished or an illegal-state stop clears it;
     * volatile makes a write on one thread visible to readers on other threads.
     */
    @Volatile
    var engine: RecorderEngine? = null

    /**
     * Wall-clock milliseconds, set each time startRecording creates an engine.
     */
    var recordStartTime: Long = 0
    var recordAction: SimpleRecordAction = SimpleRecordAction.IDLE


    fun init(ctx: Context) {
        appContext = ctx.applicationContext
        recordAction = SimpleRecordAction.IDLE
    }

    /**
     * Pauses only from RECORDING; any other state just logs an illegal-call event. With no engine
     * at all it reports Error and shows the unexpected-error toast.
     */
    @SuppressLint("ShowToast")
    fun pauseRecording() {
        if (engine == null) {
            ScreenRecorder.notifyRecordState(appContext!!, RecordState.Error)
            c_2.showToastSafely(Toast.makeText(appContext!!, R.string.vidma_unexpected_error, Toast.LENGTH_LONG))
            return
        }
        when (recordAction) {
            SimpleRecordAction.RECORDING -> {
                recordAction = SimpleRecordAction.PAUSE
                engine!!.pause()
                EventTracker.logEvent("r_3_3record_pause") { }
            }
            else -> {
                EventTracker.logEvent("recorder_call_pause_in_illegal_state") { }
            }
        }
    }

    /**
     * The mirror of pauseRecording: it resumes only from PAUSE, and a missing engine is handled
     * the same way.
     */
    @SuppressLint("ShowToast")
    fun resumeRecording() {
        if (engine == null) {
            ScreenRecorder.notifyRecordState(appContext!!, RecordState.Error)
            c_2.showToastSafely(Toast.makeText(appContext!!, R.string.vidma_unexpected_error, Toast.LENGTH_LONG))
            return
        }
        when (recordAction) {
            SimpleRecordAction.PAUSE -> {
                recordAction = SimpleRecordAction.RECORDING
                engine!!.resume()
                EventTracker.logEvent("r_3_3record_resume") { }
            }
            else -> {
                EventTracker.logEvent("recorder_call_resume_in_illegal_state") { }
            }
        }
    }

    /**
     * Puts the engine's own outputSurface back on the virtual display after
     * overrideVirtualDisplaySurface. It detaches the current surface, resizes to videoSize up to
     * 10 times with a 5 ms sleep between tries until isDisplaySizeMatch holds, then reattaches.
     * The calling thread blocks for at least about 50 ms in the worst case, and a null videoSize
     * skips the resize.
     */
    fun revertVirtualDisplaySurface() {
        engine?.apply {
            if (AppLogger.isLoggable(Log.DEBUG)) {
                val msg = "revertVirtualDisplaySurface start: virtualDisplay=$virtualDisplay"
                Log.d("RecorderEngine", msg)
                if (AppLogger.debugEnabled) {
                    L.d("RecorderEngine", msg)
                }
            }
            // When outputSurface is already attached nothing happens, so repeated calls have no
            // effect.
            if (virtualDisplay?.surface != outputSurface) {
                // Detaching first means no surface is attached while the display changes size.
                virtualDisplay?.surface = null
                videoSize?.let { reSize ->
                    // retry until the display reports the requested size
                    var resizeCount = 10
                    while (resizeCount > 0) {
                        virtualDisplay?.resize(reSize.first, reSize.second, 1)
                        runCatching {
                            Thread.sleep(5)
                        }
                        if (isDisplaySizeMatch(reSize.first, reSize.second)) {
                            break
                        }
                        resizeCount--
                    }
                }
                virtualDisplay?.surface = outputSurface
                if (AppLogger.isLoggable(Log.DEBUG)) {
                    val msg = "revertVirtualDisplaySurface end  : virtualDisplay=$virtualDisplay"
                    Log.d("RecorderEngine", msg)
                    if (AppLogger.debugEnabled) {
                        L.d("RecorderEngine", msg)
                    }
                }
            }
        }
    }

    /**
     * Sends the virtual display's frames to another surface at the given size, with the same
     * detach, retry-resize and reattach loop as revertVirtualDisplaySurface. It does nothing when
     * there is no engine or the surface is already attached.
     */
    fun overrideVirtualDisplaySurface(surface: Surface, size: Pair<Int, Int>) {
        engine?.apply {
            if (virtualDisplay?.surface != surface) {
                virtualDisplay?.surface = null
                var resizeCount = 10
                while (resizeCount > 0) {
                    virtualDisplay?.resize(size.first, size.second, 1)
                    runCatching {
                        Thread.sleep(5)
                    }
                    if (isDisplaySizeMatch(size.first, size.second)) {
                        break
                    }
                    resizeCount--
                }
                virtualDisplay?.surface = surface
            }
        }
    }

    fun switchToMediaCodecEngineStart() {
        // Dispatchers.Main.immediate runs the work at once when the caller is already on the main
        // thread and posts it otherwise.
        GlobalScope.launch(Dispatchers.Main.immediate, block = RecorderAgentSwitchToMediaCodecEngineStartClosure(this))
    }

    /**
     * With no engine, isPause = true suppresses the Error state and the toast. From RECORDING or
     * PAUSE the state becomes END and the engine is told to stop, but it stays set until
     * onRecordFinished. Any other state reports Idle and clears the engine here, so the next
     * startRecording is not refused by its non-null engine check.
     */
    @SuppressLint("ShowToast")
    fun stopRecording(isPause: Boolean) {
        if (engine == null) {
            if (!isPause) {
                ScreenRecorder.notifyRecordState(appContext!!, RecordState.Error)
                c_2.showToastSafely(Toast.makeText(appContext!!, R.string.vidma_unexpected_error, Toast.LENGTH_LONG))
            }
            return
        }
        when (recordAction) {
            SimpleRecordAction.RECORDING, SimpleRecordAction.PAUSE -> {
                recordAction = SimpleRecordAction.END
                AppLogger.logError("RecorderAgent") { "method->stopRecording" }
                engine!!.stop()
                EventTracker.logEvent("r_3_3record_stop") { }
            }
            else -> {
                EventTracker.logEvent("recorder_call_stop_in_illegal_state") { }
                ScreenRecorder.notifyRecordState(appContext!!, RecordState.Idle)
                engine = null
                recordAction = SimpleRecordAction.IDLE
            }

        }

    }

    /**
     * Called by the engine as its listener. An empty list leads to the restart screen when the
     * state is Restart and to a failure event otherwise. With files, each one is kept or deleted,
     * a success shows the notification and preview, and a failure shows the interrupt or no-space
     * screen. Analytics follow, and the engine is always cleared last.
     */
    override fun onRecordFinished(
        videoUris: ArrayList<RecorderBean>,
        finishState: FinishState,
        channel: String
    ) {
        if (AppLogger.isLoggable(Log.INFO)) {
            val msg = "method->onFinishRecord videoUris: $videoUris"
            Log.i("RecorderAgent", msg)
            if (AppLogger.debugEnabled) {
                L.info("RecorderAgent", msg)
            }
        }
        var videoInterrupt = false
        if (videoUris.isEmpty()) {
            if (finishState == FinishState.Restart) {
                EventTracker.logEvent("dev_req_restart_app")
                showInterruptActivity(true)
            } else {
                failEventAgent("save_uri_invalid", null, null)
            }
        } else {
            var isStorageOk = false
            val insertedUris = ArrayList<Uri>()
            // A file with content is sent to the media scanner and kept; a file without content is
            // deleted and marks the recording as interrupted. Pending status is removed for every
            // URI either way.
            videoUris.forEach {
                if (FileUtils2.hasUriContent(appContext!!, it.uri)) {
                    isStorageOk = true
                    appContext!!.sendBroadcast(
                        Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            it.uri
                        )
                    )
                    insertedUris.add(it.uri)
                } else {
                    AppLogger.logError("RecorderAgent") { "method->onFinishRecord video file is missing" }
                    videoInterrupt = true
                    MediaOperateImpl.delete(appContext!!, it.uri, MediaType.VIDEO, null)
                }
                MediaOperateImpl.removePendingFile(appContext!!, it.uri)
            }
            if (insertedUris.isNotEmpty()) {
                // Only the kept URIs leave the pending state.
                MediaOperateImpl.finishPendingUris(appContext!!, insertedUris)
            }


            if (videoInterrupt) {
                ActionChannels.pendingAction.put("video_interrupt")
            }
            // True when at least one file had content; the notification, shown only while the app
            // is in the background, uses the first entry of the list.
            if (isStorageOk) {
                //video create successful
                val videoBean = videoUris[0]
                if (!AppLifeCycleAgent.isAppInForeground) {
                    NotifyController.sendNotification4MediaFile(
                        appContext!!,
                        videoBean.uri,
                        videoBean.orientation,
                        videoBean.displayName,
                        true
                    )
                }
                // The counter grows by one for each successful save.
                val recordTimes = AppPrefs.appPrefs.getInt("record_times", 0) + 1
                AppPrefs.appPrefs.edit {
                    putInt("record_times", recordTimes)
                }
                showVideoGlance(videoUris)
            } else {
                // Scales the free space by 0.9 and then by 1024. For example, 30000 gives
                // 27,648,000, which reaches the 20,971,520 threshold and shows the interrupt
                // screen; 20000 gives 18,432,000 and shows the no-space screen. With no context
                // the value is 0.
                var residualStorage = appContext?.let { FileUtils2.getAvailableStorage(FileUtils2.getMoviesDir(it)).toFloat() }
                if (residualStorage != null) {
                    residualStorage *= 0.9f
                    residualStorage *= 1024
                }
                val longStorage = residualStorage?.toLong() ?: 0

                // with at least 20 MB left the failure is not a storage problem
                when {
                    // Restart always goes to the interrupt screen, whatever the storage figure.
                    longStorage >= 20 * 1024 * 1024
                            || finishState == FinishState.Restart -> {
                        val isRestart = finishState == FinishState.Restart
                        showInterruptActivity(isRestart)
                    }
                    else -> {
                        showNoSpaceErrorActivity(longStorage)
                    }
                }
            }
        }
        // A non-Normal finish or any missing file counts as a failure with this channel; only a
        // Normal finish with every file present reports success. The switch-from-MediaRecorder
        // channel gets an extra event on either path.
        if (finishState != FinishState.Normal || videoInterrupt) {
            failEventAgent("save_uri_has_error", channel, null)
            if (channel == MediaCodecEngineV2.CreateAction.SWITCH_FROM_MEDIA_RECORDER.channel) {
                EventTracker.logEvent("dev_switch_to_media_codec_fail")
            }
        } else {
            if (channel == MediaCodecEngineV2.CreateAction.SWITCH_FROM_MEDIA_RECORDER.channel) {
                EventTracker.logEvent("dev_switch_to_media_codec_successful")
            }
            reportVideoResult(channel)
        }

        // startRecording clears pendingAction, and only the video_interrupt put above can refill
        // it here, so a non-empty value flags this recording as incomplete.
        if (!TextUtils.isEmpty(ActionChannels.pendingAction.get())) {
            EventTracker.logEvent("r_3_4record_createvideo_incomplete") {
                it.putString("state", finishState.toString())
                it.putBoolean("interrupt", videoInterrupt)
            }
        }

        // Clearing the engine lets the next startRecording create one. recordAction is left as it
        // was.
        engine = null
    }

    private fun failEventAgent(reason: String, channel: String?, errorMsg: String?) {
        EventTracker.logEvent("r_3_4record_createvideo_fail") {
            it.putString("reason", reason)
            it.putString("channel", channel)
            it.putString("error", errorMsg)
        }
    }

    private fun reportVideoResult(channel: String) {
        EventTracker.logEvent("r_3_4record_createvideo_succ") {
            it.putString("channel", channel)
        }
    }

    /**
     * Each show helper runs on the main dispatcher and does nothing when appContext is null.
     */
    private fun showInterruptActivity(isRestart: Boolean) {
        GlobalScope.launch(Dispatchers.Main.immediate) {
            val context = appContext ?: return@launch
            RecorderAgentShowInterruptActivityClosure(isRestart).invoke(this)
        }
    }

    private fun showVideoGlance(videoUris: ArrayList<RecorderBean>) {
        GlobalScope.launch(Dispatchers.Main.immediate) {
            val context = appContext ?: return@launch
            RecorderAgentShowVideoGlanceClosure(videoUris).invoke(this)
        }
    }

    /**
     * The storage figure is logged before the screen is shown.
     */
    private fun showNoSpaceErrorActivity(availableStorage: Long) {
        EventTracker.logEvent("dev_no_space_error") {
            it.putLong("storage", availableStorage)
        }
        GlobalScope.launch(Dispatchers.Main.immediate) {
            val context = appContext ?: return@launch
            RecorderAgentShowNoSpaceErrorActivityClosure2().invoke(this)
        }
    }

    /**
     * Refuses to start without init or while an engine exists. It chooses the engine, prepares it
     * only when a recorder implementation is present, and marks the session RECORDING. For non-VIP
     * users it then uses up one reward for a 1080p/2K or 90/120 fps setting.
     */
    fun startRecording() {
        if (appContext == null) {
            AppLogger.logError("RecorderAgent") { "method->startRecording appContext is null" }
            return
        }
        if (engine != null) {
            AppLogger.logError("RecorderAgent") { "method->startRecording engine is already running" }
            return
        }
        ScreenRecorder.countdownLiveData.value = false
        val info = ScreenRecorder.infoLiveData.value ?: SettingsRecorderConfig()

        if (AppLogger.isLoggable(Log.DEBUG)) {
            val msg = "printPhoneInfo brand " + Build.BRAND + ",model: " + Build.MODEL +
                    " sdkVersion: " + Build.VERSION.SDK_INT
            Log.d("RecorderAgent", msg)
            if (AppLogger.debugEnabled) {
                L.d("RecorderAgent", msg)
            }
        }
        // The remote config JSON is parsed into phone parameters; a null result falls back to the
        // SDK-level rule below.
        val phoneParams = JsonUtils.fromJson(
            RecorderPhoneParams::class.java,
            RRemoteConfigUtil.remoteConfig("green_screen_phone_params")
        )
        val isSupportMediaCodec = if (phoneParams == null) {
            // without remote params only old systems use the codec engine
            Build.VERSION.SDK_INT <= Build.VERSION_CODES.M
        } else {
            // The codec engine is chosen when the device SDK is at most maxSdkVersion; for
            // example, a max of 28 on SDK 26 gives true. A null max leaves this false.
            var isAnySdkVersion = false
            phoneParams.maxSdkVersion?.apply {
                isAnySdkVersion = this >= Build.VERSION.SDK_INT
            }
            var isSpecific = false
            val specificPhone = phoneParams.specificPhone
            if (!specificPhone.isNullOrEmpty()) {
                // The first entry that matches wins. Brand and model match by case-insensitive
                // substring, so "sam" matches "Samsung", but the SDK must be equal, and an entry
                // without sdkVersion never matches.
                val matchedParam = specificPhone.find {
                    with(it) {
                        // an empty brand or model matches every phone
                        val matchBrank =
                            TextUtils.isEmpty(brand)
                                    || Build.BRAND.lowercase(Locale.US)
                                .contains(brand.lowercase(Locale.US))
                        val matchModel =
                            TextUtils.isEmpty(model)
                                    || Build.MODEL.lowercase(Locale.US)
                                .contains(model.lowercase(Locale.US))
                        val matchSdk =
                            sdkVersion != null && sdkVersion == Build.VERSION.SDK_INT
                        matchBrank && matchModel && matchSdk
                    }
                }
                val matched = matchedParam != null
                if (matched) {
                    if (AppLogger.isLoggable(Log.DEBUG)) {
                        val msg = "method->getSpecificResult matched phone params: $matchedParam"
                        Log.d("RecorderAgent", msg)
                        if (AppLogger.debugEnabled) {
                            L.d("RecorderAgent", msg)
                        }
                    }
                }
                isSpecific = matched
            }
            isAnySdkVersion || isSpecific
        }
        // && binds tighter than ||, so the codec engine is used when the phone rules allow it, or
        // when high quality, audio permission and an internal audio source hold together;
        // otherwise MediaRecorderEngine is used.
        engine = if (
            isSupportMediaCodec ||
            info.isHighQuality && appContext!!.hasRecordAudioPermission() &&
            (info.audioSource == SimpleAudioSource.INTERNAL
                    || info.audioSource == SimpleAudioSource.MIC_AND_INTERNAL)
        ) {
            MediaCodecEngineV2(appContext!!, MediaCodecEngineV2.CreateAction.CMD)
        } else {
            MediaRecorderEngine(appContext!!)
        }.also {
            // Registers this object so the engine's finish reaches onRecordFinished.
            it.listener = this
        }

        // Without a recorder implementation the engine is created but not prepared here.
        if (ScreenRecorder.recorderImpl != null) {
            engine?.prepare()
        }

        EventTracker.logEvent("r_3_2record_start") { }

        recordAction = SimpleRecordAction.RECORDING
        recordStartTime = System.currentTimeMillis()
        // Cleared per session, so the incomplete check in onRecordFinished covers only this
        // recording.
        ActionChannels.pendingAction.set("")
        val appState = AppState
        // VIP users return here and use up no reward counts.
        if (appState.isVip || appState.vipStatus.value == true) {
            return
        }
        // Each recording at 1080p or 2K uses one reward: 3 becomes 2, while 1 or 0 removes the
        // key.
        ScreenRecorder.infoLiveData.value?.let { current ->
            when (current.getScreenResolution(appContext!!)) {
                VideoResolution.P1080, VideoResolution.K2 -> {
                    val times = AppPrefs.appPrefs.getInt("reward_1080p_times", 0)
                    if (times <= 1) {
                        AppPrefs.appPrefs.edit {
                            AppPrefs.removePref("reward_1080p_times")
                        }
                    } else {
                        AppPrefs.appPrefs.edit {
                            putInt("reward_1080p_times", times - 1)
                        }
                    }
                }
                else -> {
                }
            }
            // Same counting for 90 and 120 fps, kept under its own key.
            when (current.fps) {
                VideoFPS.FPS90, VideoFPS.FPS120 -> {
                    val times = AppPrefs.appPrefs.getInt("reward_high_fps_times", 0)
                    if (times <= 1) {
                        AppPrefs.appPrefs.edit {
                            AppPrefs.removePref("reward_high_fps_times")
                        }
                    } else {
                        AppPrefs.appPrefs.edit {
                            putInt("reward_high_fps_times", times - 1)
                        }
                    }
                }
                else -> {
                }
            }
        }
    }
}
