/*
 * Hosts the app's settings screen: it builds the preference list from a resource bound to its own
 * preferences file, adjusts which entries are visible from device features, VIP status and stored
 * flags, and answers taps by opening screens, toggling face-cam and brush windows, or asking for
 * permissions. Several taps start activities or permission requests with fixed request codes, and
 * their answers return through onActivityResult and onRequestPermissionsResult, which update
 * summaries or log events. onResume refreshes summaries and camera state and registers the change
 * listener that onPause removes. Shared state lives in ActionChannels, AppState, FaceCamManager
 * and BrushCanvasManager.
 */
package com.synerix.android.screen.recorder.ui.settings

import com.synerix.android.recorder.base.ad.FunctionObserver
import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.hardware.Sensor
import android.hardware.SensorManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.lifecycle.lifecycleScope
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreferenceCompat
import analytics.EventTracker
import appcontext.ApplicationProvider
import events.ActionChannels
import appstate.AppState
import com.synerix.android.lib.brush.BrushCanvasManager
import app.ui.FaceCamManager
import com.synerix.android.lib.recorder.config.VideoFPS
import com.synerix.android.lib.recorder.impl.RecorderImpl
import com.synerix.android.lib.recorder.service.SynerixNotificationListenerService
import com.synerix.android.lib.recorder.ui.controller.floating.FloatManager
import com.synerix.android.lib.recorder.ui.controller.floating.contract.BrushWindow.NormalBrushWin
import com.synerix.android.lib.recorder.ui.controller.floating.contract.FloatWin
import com.synerix.android.lib.recorder.ui.controller.hasCameraPermission
import com.synerix.android.lib.recorder.ui.controller.hasOverlayPermission
import com.synerix.android.lib.recorder.ui.grant.PermissionSettingActivity
import com.synerix.android.lib.recorder.util.handleOverlayPermissionGranted
import com.synerix.android.recorder.base.AppLogger
import com.synerix.android.recorder.base.ShareHelper
import com.synerix.android.recorder.base.app.AppPrefs
import com.synerix.android.recorder.base.app.CAMERASTATE
import com.synerix.android.recorder.base.app.CAMERA_PAUSE_RESUME_EVENT
import com.synerix.android.recorder.base.app.SimpleAudioSource
import com.synerix.android.recorder.base.app.SwitchType
import com.synerix.android.recorder.base.config.VideoQualityMode
import com.synerix.android.recorder.base.showFloatWindowPermissionDialog
import com.synerix.android.recorder.log.L
import com.synerix.android.screen.recorder.ui.settings.fb.FBSettingActivity
import com.synerix.android.screen.recorder.ui.settings.guide.TouchGuideActivity
import com.synerix.android.screen.recorder.ui.view.BadgePreference
import com.synerix.android.screen.recorder.ui.view.FloatWindowPreference
import com.synerix.android.screen.recorder.ui.web.WebActivity
import com.synerix.android.screen.recorder.util.PermissionConstants
import com.synerix.android.screen.recorder.util.showCameraAuthReconfirm
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.recorder.ScreenRecorder
import app.recorder.state.RecordStates
import action.ActionIdle
import vidma.screenrecorder.videorecorder.videoeditor.lite.R
import settings.AppSettings

/**
 * Serves as both the preference screen and the listener for changes to its preferences file; the
 * listener is registered only between onResume and onPause.
 */
class SettingsFragment : PreferenceFragmentCompat(),
    SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Time of the first tap in the current burst on the version entry; it is set only when a burst
     * starts, so the five-second window is measured from that first tap.
     */
    var lastVersionTapTime = 0L
    /**
     * Taps counted after the first one in the current burst; speed mode turns on once this goes
     * above five.
     */
    var versionTapCount = 0
    /**
     * Set when the user is sent to the notification-listener settings, then checked and cleared in
     * onResume when they come back.
     */
    var waitingForNotificationAccess = false

    override fun onCreatePreferences(bundle: Bundle?, str: String?) {
        // The file name must be set before the preferences are inflated so that every entry reads
        // and writes this file rather than the default one.
        preferenceManager.sharedPreferencesName = "app_settings_pref"
        setPreferencesFromResource(R.xml.settings, str)
        findPreference<Preference>("watermark")?.apply {
            this.isVisible = !AppState.isVip
        }
        // Shake-to-stop is shown only when the device reports an accelerometer; a missing context
        // also counts as no sensor and hides it.
        findPreference<Preference>("shakeToStop")?.let { shakePreference ->
            val sensor = context?.let {
                (it.getSystemService(Context.SENSOR_SERVICE) as SensorManager)
                    .getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
            }
            shakePreference.isVisible = sensor != null
        }
        findPreference<Preference>("version")?.apply {

            // The summary is replaced only when the formatted version text differs from the
            // current one.
            val text = getString(R.string.version_x, AppSettings.versionName)
            if (!TextUtils.equals(text, summary)) {
                summary = text
            }
        }
        // The battery-optimization checks behind this entry need API 23, so the entry is hidden on
        // older devices.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            findPreference<Preference>("avoidAbnormalStop")?.apply {
                this.isVisible = false
            }
        }
        // Both observers are bound to the fragment's lifecycle, so they stop delivering once the
        // fragment is destroyed.
        ActionChannels.cameraState.observe(
            this,
            FunctionObserver(SettingsFragmentInitWithDefaultClosure(this))
        )
        ActionChannels.brushShowing.observe(
            this,
            FunctionObserver(SettingsFragmentInitWithDefaultClosure2(this))
        )
        // Builds the video summary as resolution/quality/fps, with fixed text for the Auto
        // options; for example, quality Auto and a 60 fps setting give "<label>/HQ/60FPS", and fps
        // Auto gives "30FPS".
        val quality = SettingsPref.getResolution().label
        val qualityMode = SettingsPref.getQualityMode()
        val qualityModeString = if (qualityMode == VideoQualityMode.Auto) "HQ" else qualityMode.model
        val fps = SettingsPref.getFps()
        val fpsText = if (fps == VideoFPS.Auto) "30FPS" else "${fps.fps}FPS"
        val videoSetting = "$quality/$qualityModeString/$fpsText"
        findPreference<Preference>("videoSetting")?.summary = videoSetting

        // The notification-access entry is shown only when the stored flag is set; otherwise it is
        // hidden and the listener state is not observed.
        if (AppPrefs.appPrefs.getBoolean("show_nl_setting_interface", false)) {
            SynerixNotificationListenerService.listenerState.observe(
                this,
                FunctionObserver(SettingsFragmentInitWithDefaultClosure3(this))
            )
        } else {
            findPreference<Preference>("grantNotificationAccess")?.apply {
                isVisible = false
            }
        }
        if (AppState.isVip) {
            findPreference<Preference>("report_bug")?.apply {
                isVisible = false
            }
        }
        updateWatermarkPreference()
    }

    /**
     * Can only hide the watermark switch, never show it again, so it is safe to call repeatedly,
     * here and in onResume.
     */
    fun updateWatermarkPreference() {
        if (AppState.isVip || AppState.removeWatermarkState.value == true) {
            findPreference<SwitchPreferenceCompat>("watermark")?.apply {
                isVisible = false
            }
        }
    }

    /**
     * Every key handled below returns true to mark the click as consumed; any other key falls
     * through to the base class.
     */
    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        // The message goes to Logcat whenever DEBUG is loggable, and to the app's own log only
        // when debugEnabled is also set.
        if (AppLogger.isLoggable(Log.DEBUG)) {
            val msg = "SettingsFragment.onPreferenceTreeClick: ${preference.key}"
            Log.d(TAG, msg)
            if (AppLogger.debugEnabled) {
                L.log(TAG, msg)
            }
        }
        when (preference.key) {
            "watermark" -> {
                // The switch already holds its new value here, so this branch runs when it has
                // just been turned off while watermark removal is not granted and no reward uses
                // are left; it then posts an event to open the VIP page tagged with this source.
                if (findPreference<SwitchPreferenceCompat>("watermark")?.isChecked == false &&
                    AppState.removeWatermarkState.value != true &&
                    AppPrefs.appPrefs.getInt("reward_remove_watermark_times", 0) <= 0
                ) {

                    findPreference<SwitchPreferenceCompat>("watermark")?.isChecked = false
                    ActionChannels.vipPageEvent.value =
                        ActionChannels.createEvent(requireContext(), "setting_watermark")
                }
                return true
            }
            "privacy" -> {
                // Opens the in-app web screen with a fixed page address and a localized title
                // passed as extras.
                EventTracker.logEvent("r_8_3setting_other_privacypolicy")
                val intent = Intent(context, WebActivity::class.java)
                intent.putExtra(
                    "extra_web_url",
                    "https://res.example/terms/privacy_policy/privacy_policy.html"
                )
                intent.putExtra("extra_web_title", getString(R.string.privacy_policy))
                startActivity(intent)
                return true
            }
            "report_bug" -> {
                EventTracker.logEvent(
                    "r_8_3setting_report_bugs",
                    SettingsFragmentOnPreferenceTreeClickClosure6
                )
                // Clears the stored red-dot flag before the badge is refreshed, so the badge reads
                // the cleared value.
                AppPrefs.saveBoolean("bug_hunter_red_in_setting", false)
                startActivity(Intent(context, BugReportActivity::class.java))
                (preference as? BadgePreference)?.updateBadgeVisibility()
                return true
            }
            "terms" -> {
                EventTracker.logEvent("r_8_3setting_other_terms_of_use")
                val intent = Intent(context, WebActivity::class.java)
                intent.putExtra(
                    "extra_web_url",
                    "https://res.example/terms/terms_of_use/terms_of_use.html"
                )
                intent.putExtra("extra_web_title", getString(R.string.vidma_terms_of_use))
                startActivity(intent)
                return true
            }
            "faq" -> {
                EventTracker.logEvent("r_8_3setting_other_faq")
                startActivity(Intent(context, FAQActivity::class.java))
                return true
            }
            "share" -> {
                EventTracker.logEvent("r_8_3setting_other_share")
                // The share link depends on VIP status and is wrapped in a system chooser; with no
                // context nothing is shown, yet the click still counts as handled.
                context?.let {
                    val shareLink =
                        if (AppState.isVip) "https://links.example/Best" else "https://links.example/App-Best"
                    val content = it.getString(R.string.share_this_app_link, shareLink)
                    val intent = Intent()
                    intent.action = Intent.ACTION_SEND
                    intent.putExtra(Intent.EXTRA_TEXT, content)
                    intent.putExtra(Intent.EXTRA_TITLE, it.getString(R.string.share_app))
                    intent.type = "text/plain"
                    it.startActivity(
                        Intent.createChooser(
                            intent,
                            it.getString(R.string.share_app)
                        )
                    )
                }
                return true
            }
            "feedback" -> {
                EventTracker.logEvent("r_8_3setting_other_feedback")
                context?.let {
                    ShareHelper.share(it, 1)
                }
                return true
            }
            "fwSetting" -> {
                // VIP users get the explicit settings activity; others get an implicit intent
                // matched by action inside this app's own package, and runCatching swallows the
                // failure when nothing matches. Both use request code 444, which refreshes the
                // float-window entry on return.
                EventTracker.logEvent("r_8_2setting_record_popupsetting_tap")
                if (AppState.isVip) {
                    startActivityForResult(Intent(context, FBSettingActivity::class.java), 444)
                } else {
                    val intent = Intent()
                    intent.setPackage(requireActivity().packageName)
                    intent.action = "com.synerix.android.ProFBSettingActivity"
                    kotlin.runCatching {
                        startActivityForResult(intent, 444)
                    }
                }
                return true
            }
            "version" -> {
                // Example: the first tap resets the count to 0 and stamps the time; taps two to
                // seven within five seconds raise it to 6, which passes the check. A pause longer
                // than five seconds starts a new burst.
                if (System.currentTimeMillis() - lastVersionTapTime > 5000L) {
                    versionTapCount = 0
                    lastVersionTapTime = System.currentTimeMillis()
                } else {
                    versionTapCount++
                }
                if (versionTapCount > 5) {
                    // The message depends on whether speed mode was already on and on whether
                    // recording is in progress; speed mode is then switched on in every case and
                    // the burst state is reset.
                    val text = if (RecordStates.isRecording(ScreenRecorder.recordState)) {
                        if (ActionIdle.speedModeOn) {
                            getString(R.string.vidma_speed_mode_already_on)
                        } else {
                            getString(R.string.vidma_speed_mode_on) + getString(R.string.vidma_restart_recording)
                        }
                    } else if (ActionIdle.speedModeOn) {
                        getString(R.string.vidma_speed_mode_already_on)
                    } else {
                        getString(R.string.vidma_speed_mode_on)
                    }
                    Toast.makeText(requireContext(), text, Toast.LENGTH_LONG).show()
                    ActionIdle.speedModeOn = true
                    versionTapCount = 0
                    lastVersionTapTime = 0L
                }
                return true
            }
            "openCamera" -> {
                // Reads the value the switch has just stored: true means the user is turning the
                // face cam on, false means turning it off.
                val openCameraKey = SettingsPref.prefs.getBoolean("openCamera", false)
                if (openCameraKey) {
                    EventTracker.logEvent(
                        "r_8_1setting_video_facecam_tap",
                        SettingsFragmentOnPreferenceTreeClickClosure9
                    )
                    // The returns inside this inline apply leave onPreferenceTreeClick itself;
                    // without overlay permission the switch is unchecked again and the camera is
                    // never opened.
                    activity?.apply {
                        if (!hasOverlayPermission()) {
                            showFloatWindowPermissionDialog(this,
                                SettingsFragmentOnPreferenceTreeClickClosure10x1(this)
                            )
                            findPreference<SwitchPreferenceCompat>("openCamera")?.isChecked = false
                            return true
                        }
                        // Camera access is requested with code 101, and the face cam is opened
                        // from onRequestPermissionsResult once access is granted.
                        if (!hasCameraPermission()) {
                            EventTracker.logEvent("r_2_6_1camera_auth_request")
                            requestCameraPermission(arrayOf(Manifest.permission.CAMERA), 101)
                            return true
                        }
                        // FaceCamManager is created on first use; this lazy creation is repeated
                        // at each access point in this class.
                        if (null == FaceCamManager.instance) {
                            FaceCamManager.instance = FaceCamManager()
                        }
                        FaceCamManager.instance!!.openFaceCam(this)
                    }
                } else {
                    EventTracker.logEvent(
                        "r_5_5_1popup_Facecam_off",
                        SettingsFragmentOnPreferenceTreeClickClosure11
                    )
                    EventTracker.logEvent(
                        "r_8_1setting_video_facecam_tap",
                        SettingsFragmentOnPreferenceTreeClickClosure12
                    )
                    if (null == FaceCamManager.instance) {
                        FaceCamManager.instance = FaceCamManager()
                    }
                    FaceCamManager.instance!!.closeFaceCam()
                }
                return true
            }
            "openBrush" -> {
                activity?.apply {
                    // Without overlay permission the brush switch type is posted first, and the
                    // permission dialog's callback then passes control to
                    // handleOverlayPermissionGranted.
                    if (!hasOverlayPermission()) {
                        EventTracker.logEvent(
                            "r_8_1setting_brush_tap",
                            SettingsFragmentOnPreferenceTreeClickClosure13
                        )
                        ActionChannels.switchType.postValue(SwitchType.BRUSH.name)

                        showFloatWindowPermissionDialog(requireActivity()) {
                            handleOverlayPermissionGranted(false, requireActivity())
                        }
                        return true
                    }
                }
                // A second tap while the brush canvas is running closes it, activates the brush
                // float window and sets brushShowing to false, which mirrors the opening path
                // below.
                if (BrushCanvasManager.getInstance().isRunning()) {
                    EventTracker.logEvent(
                        "r_8_1setting_brush_tap",
                        SettingsFragmentOnPreferenceTreeClickClosure15
                    )
                    BrushCanvasManager.getInstance().releaseWindow()
                    FloatWin.BrushWin.activate()
                    ActionChannels.brushShowing.value = false
                    return true
                }
                // The canvas is set up with the application rather than the activity, but only
                // while an activity is attached; otherwise nothing happens and no event is logged.
                activity?.let {
                    BrushCanvasManager.getInstance().initAndAddObserver(ApplicationProvider.getApplication())
                    ActionChannels.brushShowing.value = true
                    EventTracker.logEvent(
                        "r_8_1setting_brush_tap",
                        SettingsFragmentOnPreferenceTreeClickClosure16x1
                    )
                }
                return true
            }
            "recordAudio" -> {
                EventTracker.logEvent("r_8_1setting_video_recordaudio_tap")
                val intent = Intent()
                // Implicit intent limited to this app's package; runCatching keeps a missing
                // target from crashing the screen.
                intent.setPackage(requireContext().packageName)
                intent.action = "com.synerix.android.AudioSetting"
                kotlin.runCatching {
                    startActivity(intent)
                }
                return true
            }
            "videoSetting" -> {
                EventTracker.logEvent("r_8_1setting_video_recordvideo_tap")
                startActivityForResult(Intent(context, VideoSettingActivity::class.java), 333)
                return true
            }
            "avoidAbnormalStop" -> {
                EventTracker.logEvent("r_8_1setting_video_avoidabnormalstop_tap")
                // Returns early without a context or activity, or below API 23, since
                // isIgnoringBatteryOptimizations does not exist there.
                if (context == null || activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    return true
                }
                val intent = Intent()
                val powerManager = context?.getSystemService(Context.POWER_SERVICE) as PowerManager
                val hasIgnored = powerManager.isIgnoringBatteryOptimizations(context?.packageName)
                // An app already exempt is sent to the general battery-optimization list;
                // otherwise the system is asked directly to exempt this package through a package:
                // URI. Both use request code 111.
                if (hasIgnored) {
                    intent.action = Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    // resolveActivity is checked first, so a device without this settings screen
                    // only writes a debug line instead of throwing ActivityNotFoundException.
                    if (activity != null && intent.resolveActivity(requireActivity().packageManager) != null) {
                        startActivityForResult(intent, 111)
                    } else {
                        AppLogger.logDebug(
                            PermissionConstants.TAG,
                            "gotoBatteryOptimizedSettingsScreen can't resolve such activity"
                        )
                        return true
                    }
                } else {
                    intent.action = Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
                    intent.data = Uri.parse("package:" + context?.packageName)
                    if (activity != null && intent.resolveActivity(requireActivity().packageManager) != null) {
                        startActivityForResult(intent, 111)
                    } else {
                        AppLogger.logDebug(
                            PermissionConstants.TAG,
                            "gotoBatteryOptimizedSettingsScreen can't resolve such activity"
                        )
                        return true
                    }
                }
                return true
            }
            "repairSystemCrash" -> {
                EventTracker.logEvent("r_8_1setting_video_repairuicrash_tap")
                try {
                    val intent =
                        Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
                    // Opens the overlay-permission screen for the system UI package with request
                    // code 222; if no screen resolves it is logged, and any exception is sent to
                    // Crashlytics, so the tap never crashes.
                    intent.data = Uri.parse("package:com.android.systemui")
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    if (activity != null && intent.resolveActivity(requireActivity().packageManager) != null) {
                        startActivityForResult(intent, 222)
                        return true
                    } else {
                        AppLogger.logDebug(
                            PermissionConstants.TAG,
                            "gotoCheckOverlayPermissionScreen can't resolve such activity"
                        )
                        return true
                    }
                } catch (e: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                    return true
                }
            }
            "permission" -> {
                startActivity(Intent(context, PermissionActivity::class.java))
                return true
            }
            "hideScreenshotPreview" -> {
                // Reads the value the switch has just stored and copies it into AppState, logging
                // it as "on" or "off".
                val newValue = SettingsPref.prefs.getBoolean("hideScreenshotPreview", false)
                val status = if (newValue) "on" else "off"
                EventTracker.logEvent(
                    "r8_2setting_control_hidescreenshotpreview",
                    SettingsFragmentOnPreferenceTreeClickClosure4(status)
                )
                AppState.hideScreenshotPreview = newValue
                return true
            }
            "showTouches" -> {
                EventTracker.logEvent("r_8_1setting_show_touches")
                startActivity(Intent(context, TouchGuideActivity::class.java))
                return true
            }
            "follow_us" -> {
                EventTracker.logEvent("r_8_3setting_follow_us")
                // The negative button exists only after show(), so its text color has to be set
                // after the dialog is shown.
                val builder = AlertDialog.Builder(requireContext())
                    .setTitle(R.string.vidma_follow_us)
                    .setIcon(0)
                    .setAdapter(SocialDialogAdapter(this), SocialDialogClickListener(this))
                    .setNegativeButton(
                        R.string.cancel,
                        SettingsFragmentDismissListener()
                    )
                val dialog = builder.create()
                dialog.show()
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                    .setTextColor(resources.getColor(R.color.themeColor))
                return true
            }
            "legal_terms" -> {
                startActivity(Intent(context, LegalTermsActivity::class.java))
                return true
            }
            "grantNotificationAccess" -> {
                //tapped nl permission
                waitingForNotificationAccess = true
                SynerixNotificationListenerService.NotificationSettingsLauncher.openListenerSettings(requireContext())
                EventTracker.logEvent("nl_setting_grant")
                return true
            }
        }
        return super.onPreferenceTreeClick(preference)
    }

    override fun onPause() {
        super.onPause()
        // Unregisters the listener that onResume registers, so changes made while the screen is
        // paused are not delivered.
        preferenceManager.sharedPreferences?.unregisterOnSharedPreferenceChangeListener(this)
    }

    override fun onSharedPreferenceChanged(preferences: SharedPreferences?, key: String?) {
        if (AppLogger.isLoggable(Log.DEBUG)) {
            val msg = "SettingsFragment.onSharedPreferenceChanged: key: $key"
            Log.d(TAG, msg)
            if (AppLogger.debugEnabled) {
                L.log(TAG, msg)
            }
        }
        // The change is handled on the UI thread by a runnable carrying the key; when the fragment
        // has no activity the change is dropped.
        activity?.runOnUiThread(SharedPrefChangeRunnable(key, this))
    }

    /**
     * Needs API 23 because the battery branch calls isIgnoringBatteryOptimizations.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (AppLogger.isLoggable(Log.DEBUG)) {
            val msg = "SettingsFragment.onActivityResult: $requestCode， $resultCode"
            Log.d(TAG, msg)
            if (AppLogger.debugEnabled) {
                L.log(TAG, msg)
            }
        }
        when {
            // Battery and overlay results are logged only on RESULT_OK; each logs whether the
            // exemption or permission now holds, not what the user tapped.
            requestCode == 111 && Activity.RESULT_OK == resultCode -> {
                val powerManager = context?.getSystemService(Context.POWER_SERVICE) as PowerManager
                val hasIgnored = powerManager.isIgnoringBatteryOptimizations(requireContext().packageName)
                if (hasIgnored) {
                    EventTracker.logEvent("r_8_1setting_video_avoidabnormalstop_on")
                } else {
                    EventTracker.logEvent("r_8_1setting_video_avoidabnormalstop_off")
                }
            }
            requestCode == 222 && Activity.RESULT_OK == resultCode -> {
                // Checks this app's overlay permission after a 500 ms delay; the coroutine is tied
                // to the fragment's lifecycle, so it is cancelled if the fragment is destroyed
                // first.
                lifecycleScope.launch {
                    delay(500)
                    if (context?.hasOverlayPermission() == true) {
                        EventTracker.logEvent("r_8_1setting_video_repairuicrash_on")
                    } else {
                        EventTracker.logEvent("r_8_1setting_video_repairuicrash_off")
                    }
                }
            }
            requestCode == 333 -> {
                // The video settings screen may return the new summary text in the "setting_video"
                // extra; when it is missing the old summary stays.
                var tipText: String? = data?.getStringExtra("setting_video")
                tipText?.let {
                    findPreference<Preference>("videoSetting")?.apply {
                        summary = it
                    }
                }
            }
            requestCode == 444 -> {
                findPreference<FloatWindowPreference>("fwSetting")?.refresh()
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * On API 23 exactly, floating windows are paused and a camera PAUSE event is posted before the
     * dialog appears; onRequestPermissionsResult undoes both on the same API level, so the two
     * must stay paired.
     */
    fun requestCameraPermission(
        permissions: Array<String>,
        permissionCode: Int
    ) {
        val context = requireContext()
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
            FloatManager.pauseFloatWindow()
            ActionChannels.cameraPauseResume.value = Pair(CAMERA_PAUSE_RESUME_EVENT.PAUSE, true)
        }
        requestPermissions(permissions, permissionCode)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val context = requireContext()
        // Resumes what requestCameraPermission paused on API 23 and reactivates the brush window
        // if brushShowing is true.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
            FloatManager.resumeFloatWindow(context, false)
            ActionChannels.cameraPauseResume.value = Pair(CAMERA_PAUSE_RESUME_EVENT.RESUME, true)
            val brushIsOpen = ActionChannels.brushShowing.value
            if (brushIsOpen == true) {
                NormalBrushWin.activate()
            }
        }
        // Only code 101, the face-cam request, is handled: if granted the face cam opens at once
        // and success is logged.
        if (requestCode == 101) {
            val activity = requireActivity()
            if (activity.hasCameraPermission()) {
                getActivity()?.let {
                    if (null == FaceCamManager.instance) {
                        FaceCamManager.instance = FaceCamManager()
                    }
                    FaceCamManager.instance!!.openFaceCam(it)
                    EventTracker.logEvent("r_2_6_1camera_auth_succ")
                }
            } else {
                getActivity()?.apply {
                    EventTracker.logEvent("r_2_6_1camera_auth_fail")
                    // With no rationale to show, the camera state goes to IDLE and the permission
                    // settings activity opens with extra 1; otherwise the reconfirm dialog is
                    // shown with three callbacks.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(
                            this,
                            Manifest.permission.CAMERA
                        )
                    ) {
                        ActionChannels.cameraState.postValue(CAMERASTATE.IDLE)
                        val intent = Intent(this, PermissionSettingActivity::class.java)
                        intent.putExtra("permission", 1)
                        this.startActivity(intent)
                    } else {
                        showCameraAuthReconfirm(
                            SettingsFragmentCameraPermissionDeniedClosure1x2(this@SettingsFragment),
                            SettingsFragmentCameraPermissionDeniedClosure1x3,
                            SettingsFragmentCameraPermissionDeniedClosure1x4
                        )
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Consumes the flag set by the notification-access tap, so the service notification
        // restarts only once per visit to the system settings, and only when a service instance
        // exists.
        if (waitingForNotificationAccess) {
            waitingForNotificationAccess = false
            RecorderImpl.service?.startNotification()
        }
        val audioSource = SettingsPref.getAudioSource()
        findPreference<Preference>("recordAudio")?.apply {
            // Mic plus internal audio uses a fixed string, falling back to an empty one without a
            // context; every other source gives its own description.
            summary = if (audioSource == SimpleAudioSource.MIC_AND_INTERNAL) {
                this@SettingsFragment.context?.getString(R.string.vidma_audio_source_mic_and_internal) ?: ""
            } else {
                audioSource.getAudioSourceDescription(requireContext())
            }
        }

        // The face cam counts as open only with overlay permission and a running window; the
        // manager is created here if needed.
        val faceCamIsOpen =
            context?.hasOverlayPermission() == true && run {
                if (null == FaceCamManager.instance) {
                    FaceCamManager.instance = FaceCamManager()
                }
                FaceCamManager.instance!!.window?.isRunning ?: false
            }
        // START is posted when the face cam is open and STOP only when overlay permission is
        // definitely missing; a null context changes nothing.
        if (faceCamIsOpen) {
            ActionChannels.cameraState.value = CAMERASTATE.START
        } else {
            if (context?.hasOverlayPermission() == false) {
                ActionChannels.cameraState.value = CAMERASTATE.STOP
            }
        }
        updateWatermarkPreference()

        // The switch is synced with the stored watermark choice only when removal state is
        // explicitly false; a null value leaves it alone.
        if (AppState.removeWatermarkState.value == false) {
            findPreference<SwitchPreferenceCompat>("watermark")?.apply {
                isChecked = AppPrefs.shouldShowWatermark()
            }
        }
        // Registered last, after the summaries and switches above are set, and unregistered again
        // in onPause.
        preferenceManager.sharedPreferences?.registerOnSharedPreferenceChangeListener(this)

    }

    companion object {
        /**
         * Log tag used for both Logcat and the app's own logger in this class.
         */
        val TAG = "SETTING_" + "SettingsFragment"
    }
}
