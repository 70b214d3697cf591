/*
 * Turns controller events into recorder actions and screen navigation. registerController attaches
 * a permanent observer to RecordController.eventLiveData. Each event is a pair of a command and a
 * source string, and the source becomes ScreenRecorder.projectionTag. The commands go to
 * permission screens, RecordActionWrapper, RecorderImpl or service teardown. Navigation commands
 * open the splash or main activity. When shake-to-stop is on, StartRecord registers an
 * accelerometer ShakeMonitor whose onShake broadcasts StopRecord during an active recording, and
 * StopRecord unregisters it. observeForever never removes an observer, so each call to
 * registerController adds another one, and every event is then handled once per call.
 */
package com.synerix.android.screen.recorder.util

import analytics.EventTracker
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Build
import android.telephony.TelephonyManager
import android.util.DisplayMetrics
import android.view.WindowManager
import androidx.core.content.edit
import appstate.AppState
import com.synerix.android.lib.recorder.contract.RecordState
import com.synerix.android.lib.recorder.core.OutputFileHolder
import com.synerix.android.lib.recorder.impl.RecorderImpl
import com.synerix.android.lib.recorder.service.RecorderService
import com.synerix.android.lib.recorder.ui.controller.ControlEvent
import com.synerix.android.lib.recorder.ui.controller.RecordController
import com.synerix.android.lib.recorder.ui.controller.floating.FloatManager
import com.synerix.android.lib.recorder.ui.controller.hasCameraPermission
import com.synerix.android.lib.recorder.ui.controller.hasRecordAudioPermission
import com.synerix.android.lib.recorder.ui.controller.hasStoragePermission
import com.synerix.android.lib.recorder.ui.controller.isOppoAndroid6To7
import com.synerix.android.lib.recorder.ui.grant.GrantRecordPermissionActivity
import com.synerix.android.lib.recorder.util.RecordActionWrapper
import com.synerix.android.lib.recorder.util.getOrientation
import com.synerix.android.lib.recorder.util.getNotificationManager
import com.synerix.android.recorder.base.ad.AppLifeCycleAgent
import com.synerix.android.recorder.base.app.AppPrefs
import com.synerix.android.recorder.base.AppLogger
import com.synerix.android.screen.recorder.ui.base.MainTab
import com.synerix.android.screen.recorder.ui.main.MainActivity
import com.synerix.android.screen.recorder.ui.settings.SettingsPref
import com.synerix.android.screen.recorder.ui.splash.SplashActivity
import event.EventObserver
import app.recorder.ScreenRecorder
import app.recorder.LogTagFactory
import shake.ShakeMonitor
import app.recorder.state.RecordStates

object RecordMonitor : ShakeMonitor.Listener {

    val TAG = LogTagFactory.createTag("RecordMonitor")

    /**
     * The one detector this object tracks, or null when none exists. startShakeListener replaces
     * it, and StopRecord unregisters it and sets it to null.
     */
    var shakeDetector: ShakeMonitor? = null

    @JvmStatic
    fun registerController(context: Context) {
        // The observer lives for the whole process, so it captures only the application context.
        // Starting activities from that context needs FLAG_ACTIVITY_NEW_TASK, which is why every
        // intent below adds it.
        val appContext = context.applicationContext
        RecordController.eventLiveData.observeForever(EventObserver<Pair<ControlEvent, String>> {
            AppLogger.logDebug(TAG) { "RecordMonitor.monitorController -> receive command: $it" }
            val (cmd, from) = it
            AppLogger.logDebug(TAG) { "RecordMonitor.startCmd: $cmd" }
            // Every command, including ones that fall to the empty else branch, sets the
            // projection tag before dispatch.
            ScreenRecorder.projectionTag = from
            when (cmd) {
                ControlEvent.GotoMediaList, ControlEvent.GotoHome -> {
                    AppLogger.logDebug(TAG) { "RecordMonitor.startCmd: goto home" }
                    // Only a GotoHome from popup, notification or a glance source goes through the
                    // splash screen, and only while AppLifeCycleAgent.createdCount is 0.
                    // GotoMediaList always takes the MainActivity path.
                    if (
                        cmd == ControlEvent.GotoHome
                        && AppLifeCycleAgent.createdCount == 0
                        && (
                                from == "popup"
                                        || from == "notification"
                                        || from == "glance_image"
                                        || from == "glance_video"
                                )
                    ) {
                        // glance_image selects the image tab and glance_video selects the video
                        // tab. popup and notification add no open_tab extra.
                        val intent = Intent(appContext, SplashActivity::class.java).apply {
                            if (from == "glance_image") {
                                putExtra("open_tab", MainTab.ImageList.ordinal)
                            } else if (from == "glance_video") {
                                putExtra("open_tab", MainTab.VideoList.ordinal)
                            }
                        }
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        appContext.startActivity(intent)
                        return@EventObserver
                    }
                    // On this path glance_image opens the image list. Every other source,
                    // including any GotoMediaList, opens the video list.
                    val intent = Intent(appContext, MainActivity::class.java)
                    if (from == "glance_image") {
                        intent.putExtra("open_tab", MainTab.ImageList.ordinal)
                    } else {
                        intent.putExtra("open_tab", MainTab.VideoList.ordinal)
                    }
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    appContext.startActivity(intent)

                }
                ControlEvent.StartRecord -> {
                    // One-time redirect to the resolution screen for qualifying devices
                    var redirect = false
                    // A one-time redirect is considered only for a non-VIP user, when
                    // AppPrefs.isInstalledToday() is true, while video_setting_iap_guide is still
                    // true (its default), and while the device is in portrait.
                    if (!AppState.isVip && AppPrefs.isInstalledToday() &&
                        AppPrefs.appPrefs.getBoolean("video_setting_iap_guide", true) &&
                        getOrientation(appContext) == Configuration.ORIENTATION_PORTRAIT
                    ) {
                        val telephonyManager =
                            appContext.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
                        // Reads the network country, not the SIM country. A missing service or
                        // value gives null, which fails the US check.
                        val simCountryIso = telephonyManager?.networkCountryIso?.uppercase()
                        val isUS = "US" == simCountryIso
                        val m = Build.MANUFACTURER?.lowercase()
                        val isXiaomi = "xiaomi" == m
                        // Outside Xiaomi devices, being in the US is enough. A Xiaomi device also
                        // needs the app in the foreground. For example, a US Xiaomi phone with the
                        // app in the background skips the redirect.
                        if (isUS && (!isXiaomi || AppLifeCycleAgent.isAppInForeground)) {
                            val is1080p = try {
                                val windowManager =
                                    appContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                                val displayMetrics = DisplayMetrics()
                                windowManager.defaultDisplay.getRealMetrics(displayMetrics)
                                val w = displayMetrics.widthPixels
                                val h = displayMetrics.heightPixels
                                // The real display must be at least 1080 on its short side and
                                // 1920 on its long side, in either orientation. For example,
                                // 1080x2400 passes and 720x1600 fails. Any exception counts as not
                                // 1080p.
                                minOf(w, h) >= 1080 && maxOf(w, h) >= 1920
                            } catch (e: Throwable) {
                                false
                            }
                            if (is1080p) {
                                // The flag is cleared before the launch, so the redirect is
                                // offered once even if startActivity then throws. In that case
                                // redirect is false and recording starts as usual.
                                redirect = try {
                                    AppPrefs.appPrefs.edit {
                                        putBoolean("video_setting_iap_guide", false)
                                    }
                                    val i = Intent()
                                    // The intent is implicit but limited to this app's package,
                                    // and it is resolved by the VideoResolution action.
                                    i.`package` = appContext.packageName
                                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    i.action = "com.synerix.android.VideoResolution"
                                    appContext.startActivity(i)
                                    true
                                } catch (e: Throwable) {
                                    false
                                }
                            }
                        }
                    }
                    // A successful redirect consumes the event: recording does not start, shake
                    // detection is not armed, and no tap event is logged.
                    if (redirect) {
                        return@EventObserver
                    }
                    // StartRecord is ignored while a countdown, mic check or start is already in
                    // progress, so repeated taps cannot start a second recording.
                    if (ScreenRecorder.recordState == RecordState.Countdown
                        || ScreenRecorder.recordState == RecordState.CheckMic
                        || ScreenRecorder.recordState == RecordState.Start
                    ) {
                        return@EventObserver
                    }
                    ScreenRecorder.resetActionState()
                    // A fresh config is published as the current info before the permission check,
                    // and that check also reads the config's audio setting.
                    val infoHolder = SettingsRecorderConfig()
                    AppLogger.logDebug("RecorderImpl") { " do real starting recording" }
                    ScreenRecorder.infoLiveData.value = infoHolder

                    // && binds tighter than ||, so the camera check applies only when
                    // isOppoAndroid6To7() is true. The grant screen opens if any of these holds:
                    // camera is missing on those devices, storage is missing, audio is missing
                    // while the config enables audio, or there is no projection.
                    if (
                        (isOppoAndroid6To7() && !appContext.hasCameraPermission()
                                || !appContext.hasStoragePermission()
                                || (!appContext.hasRecordAudioPermission() && infoHolder.isAudioEnabled()) ||
                                !ScreenRecorder.hasProjection())
                    ) {
                        EventTracker.logEvent("dev_request_permission_grant")
                        // The grant screen receives the START action string and the source.
                        // CLEAR_TASK together with NEW_TASK clears any existing task for that
                        // screen before it starts.
                        val i = Intent(appContext, GrantRecordPermissionActivity::class.java)
                        i.putExtra(
                            "extra_action",
                            "com.synerix.android.screenrecord.action.START"
                        )
                        i.putExtra("key_from", from)
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        appContext.startActivity(i)
                    } else {
                        // With every permission and the projection in place, START runs through
                        // RecordActionWrapper's countdown path and carries the source.
                        RecordActionWrapper.countdownToPerformAction(
                            appContext,
                            "com.synerix.android.screenrecord.action.START",
                            null,
                            from
                        )
                    }

                    // Shake detection is armed after either branch, including the one that opens
                    // the grant screen, but only if the shakeToStop setting is true (default
                    // false).
                    if (SettingsPref.prefs.getBoolean("shakeToStop", false)) {
                        startShakeListener(appContext)
                    }
                    EventTracker.onEvent("r_3_1record_tap_start") {
                        putString("from", from)
                    }
                }
                ControlEvent.PauseRecord -> {
                    RecorderImpl.pause(appContext)
                }
                ControlEvent.ResumeRecord -> {
                    RecorderImpl.resume(appContext)
                }
                ControlEvent.StopRecord -> {
                    RecorderImpl.stop(appContext)

                    // Unregisters only when the detector holds a sensor. startShakeListener sets
                    // sensorManager whenever it stores a non-null sensor, and the !! relies on
                    // that.
                    shakeDetector?.let {
                        val sensor = it.sensor
                        if (sensor != null) {
                            it.sensorManager!!.unregisterListener(it, sensor)
                            it.sensorManager = null
                            it.sensor = null
                        }
                    }
                    // Set to null even when no sensor was registered, so the next start builds a
                    // new detector.
                    shakeDetector = null
                }
                ControlEvent.TakeSnapShot -> {
                    ScreenRecorder.resetActionState()
                    // Uses the StartRecord permission check without the audio condition. The
                    // snapshot also skips the countdown and runs at once through doPerformAction.
                    if (isOppoAndroid6To7() && !appContext.hasCameraPermission()
                        || !appContext.hasStoragePermission()
                        || !ScreenRecorder.hasProjection()
                    ) {
                        EventTracker.logEvent("dev_request_permission_grant")
                        val i = Intent(appContext, GrantRecordPermissionActivity::class.java)
                        i.putExtra(
                            "extra_action",
                            "com.synerix.android.screenrecord.action.TAKE_SNAPSHOT"
                        )
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        appContext.startActivity(i)
                        return@EventObserver
                    }
                    RecordActionWrapper.doPerformAction(
                        appContext,
                        "com.synerix.android.screenrecord.action.TAKE_SNAPSHOT",
                        null
                    )
                }
                ControlEvent.Exit -> {
                    // Exit is ignored during a countdown. In every other state it tears everything
                    // down.
                    if (ScreenRecorder.recordState == RecordState.Countdown) {
                        return@EventObserver
                    }
                    val lifecycleAgent = AppLifeCycleAgent.finishTasks
                    // Runs every registered finish task and skips null entries.
                    for (f in lifecycleAgent.values) {
                        f?.invoke()
                    }
                    // Clears the connected flag and the service reference before unbinding, so a
                    // second Exit skips unbindService.
                    if (RecorderImpl.connected) {
                        RecorderImpl.connected = false
                        RecorderImpl.service = null
                        appContext.applicationContext.unbindService(RecorderImpl.connection)
                    }
                    // Stops the recorder service with an EXIT-action intent, then cancels all of
                    // the app's notifications and releases FloatManager.
                    appContext.stopService(
                        Intent(appContext, RecorderService::class.java).apply {
                            action = "com.synerix.android.screenrecord.action.EXIT"
                        }
                    )
                    getNotificationManager(appContext).cancelAll()
                    FloatManager.release()
                }
                else -> {
                }
            }
        })
    }

    /**
     * ShakeMonitor callback. It broadcasts StopRecord with source shake, but only when
     * RecordStates.isActive reports the current record state as active. Shakes at any other time
     * are ignored.
     */
    override fun onShake() {
        if (RecordStates.isActive(ScreenRecorder.recordState)) {
            RecordController.broadcastControlEvent(
                ControlEvent.StopRecord,
                "shake"
            )
        }
    }

    fun startShakeListener(context: Context) {
        // First unregisters any previous detector, so repeated starts do not leave several
        // accelerometer listeners behind.
        shakeDetector?.let { old -> old.sensor?.let { old.sensorManager?.unregisterListener(old, it) } }
        // The new detector is stored before registration. On a device without an accelerometer it
        // stays in shakeDetector with a null sensor and nothing registered.
        val detector = ShakeMonitor(this).also {
            shakeDetector = it
        }
        val manager = (context.getSystemService(Context.SENSOR_SERVICE) as SensorManager)
        // Registers only if the new detector has no sensor yet. sensorManager is set only when an
        // accelerometer exists, which keeps the two fields paired.
        if (detector.sensor == null) {
            val sensor = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
            detector.sensor = sensor
            if (sensor != null) {
                detector.sensorManager = manager
                // SENSOR_DELAY_FASTEST asks for readings at the highest rate the sensor supports.
                manager.registerListener(detector, sensor, SensorManager.SENSOR_DELAY_FASTEST)
            }
        }

    }
}
