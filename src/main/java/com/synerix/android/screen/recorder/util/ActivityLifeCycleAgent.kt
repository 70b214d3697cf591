/*
 * Watches every activity's lifecycle to keep app-wide counts of created and started activities and
 * to log launch events as cold, warm or hot start. When the first activity is created and whenever
 * the app returns to the foreground, it checks for a stored record of a recording that ended
 * unexpectedly. It also drops frame rate and resolution settings that a non-premium user may not
 * use, and it can open the splash screen to show an interstitial ad. All state lives in this
 * object's fields, which the callbacks and handleShutdown share for the life of the process.
 */
package com.synerix.android.screen.recorder.util

import analytics.EventTracker
import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import androidx.core.content.edit
import androidx.fragment.app.FragmentActivity
import com.synerix.android.lib.recorder.config.VideoFPS
import com.synerix.android.lib.recorder.config.VideoResolution
import com.synerix.android.lib.recorder.core.OutputFileHolder
import com.synerix.android.recorder.base.AppLogger
import com.synerix.android.recorder.base.BaseActivity
import com.synerix.android.recorder.base.BypassAgent
import com.synerix.android.recorder.base.RRemoteConfigUtil
import com.synerix.android.recorder.base.ad.AdShow
import com.synerix.android.recorder.base.app.AppPrefs
import com.synerix.android.recorder.log.L
import com.synerix.android.screen.recorder.ui.base.App
import com.synerix.android.screen.recorder.ui.settings.SettingsPref
import com.synerix.android.screen.recorder.ui.splash.SplashActivity
import com.google.gson.Gson
import com.synerix.android.recorder.base.LogUploadUtil
import log.upload.LogUploader
import app.recorder.ScreenRecorder
import app.recorder.state.RecordStates
import appstate.AppState

object ActivityLifeCycleAgent : Application.ActivityLifecycleCallbacks {
    /**
     * Incremented in onActivityStarted and decremented in onActivityStopped; zero means no
     * activity is visible, which marks a return to the foreground.
     */
    @JvmField
    var startedActivityCount = 0

    /**
     * Zero on entry to onActivityCreated marks the first activity since the count last dropped to
     * zero, which triggers the shutdown check and downgrades.
     */
    @JvmField
    var createdActivityCount = 0

    /**
     * Set on every onActivityCreated; zero means no activity has been created yet in this process,
     * which selects cold_start and the process_killed reason.
     */
    @JvmField
    var serviceStartTime = 0L

    /**
     * Read by onActivityStarted to suppress the ad within ten seconds of a pause.
     */
    @JvmField
    var lastPauseTime = 0L

    /**
     * Ensures the stored JSON is parsed at most once per process, even when nothing was found.
     */
    @JvmField
    var engineChecked = false

    @Volatile
    @JvmField
    var latestEngineInfo: OutputFileHolder? = null

    /**
     * Runs when the object is first accessed; the observers are never removed in this code.
     */
    init {
        ScreenRecorder.recordStateLiveData.observeForever(RecordStateObserver())
        ScreenRecorder.errorLiveData.observeForever(RecordInfoObserver())
    }

    /**
     * Without VIP, reward unlock or remaining high-fps reward uses, a saved 90 or 120 fps setting
     * is rewritten to 30; other values are left unchanged.
     */
    @JvmStatic
    fun downgradeFpsIfNeeded() {
        val isPremiumUser = AppState.isVip || AppState.rewardUnlocked.value == true
        val activePremium =
            isPremiumUser || (AppPrefs.appPrefs.getInt("reward_high_fps_times", 0) > 0)
        if (!activePremium) {
            val fps = SettingsPref.getFps()
            if (fps == VideoFPS.FPS120 || fps == VideoFPS.FPS90) {
                SettingsPref.prefs.edit().putString("fps", VideoFPS.FPS30.fps.toString()).apply()
            }
        }
    }

    /**
     * Same rule for resolution: 1080p or 2K falls back to 720p unless VIP, reward unlock or
     * remaining 1080p reward uses apply.
     */
    @JvmStatic
    fun downgradeResolutionIfNeeded() {
        val isPremiumUser = AppState.isVip || AppState.rewardUnlocked.value == true
        val activePremium =
            isPremiumUser || (AppPrefs.appPrefs.getInt("reward_1080p_times", 0) > 0)
        if (!activePremium) {
            val res = SettingsPref.getResolution()
            if (res == VideoResolution.P1080 || res == VideoResolution.K2) {
                SettingsPref.prefs.edit().putString("resolution", VideoResolution.P720.label).apply()
            }
        }
    }

    // Info of a recording that is still stored while nothing records means the last recording ended unexpectedly
    @JvmStatic
    fun handleShutdown(activity: Activity) {
        // While a recording is active, its stored info belongs to the live session and is not a
        // shutdown.
        if (RecordStates.isActive(ScreenRecorder.recordState)) {
            return
        }
        if (latestEngineInfo == null) {
            if (!engineChecked) {
                val infoJson = AppPrefs.appPrefs.getString("record_latest_info", "")
                if (AppLogger.isLoggable(2)) {
                    val msg = "init: $infoJson"
                    Log.v("ActivityLifeCycleAgent", msg)
                    if (AppLogger.debugEnabled) {
                        L.log("ActivityLifeCycleAgent", msg)
                    }
                }
                // An empty string or malformed JSON yields null, so the method returns at the null
                // check below.
                latestEngineInfo = if (!TextUtils.isEmpty(infoJson)) {
                    try {
                        Gson().fromJson(infoJson, OutputFileHolder::class.java)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                } else {
                    null
                }
            }
        }
        // Set even when nothing was stored, so preferences are not read again.
        engineChecked = true
        // Shadows the field with a non-null local for the rest of the method.
        val latestEngineInfo = latestEngineInfo ?: return
        // Only applies before any activity was created in this process and while the popup flag is
        // unset. The 2000 MB limit is 2,097,152,000 bytes of total device memory.
        if (serviceStartTime == 0L && !AppPrefs.appPrefs.getBoolean("shown_nl_popup", false)) {
            val actManager = activity.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            val memInfo = actManager?.let {
                ActivityManager.MemoryInfo().let {
                    actManager.getMemoryInfo(it)
                    it
                }
            }
            // Devices with less than 2000 MB of memory
            if (memInfo != null && memInfo.totalMem < 2000 * 1024 * 1024L) {
                AppPrefs.appPrefs.edit { putBoolean("pending_show_nl_popup", true) }
            }
        }

        // If an activity was already created in this process, the process survived and only the
        // service stopped; otherwise the process itself was killed.
        var reason = ""
        EventTracker.onEvent("r_3_3record_auto_shutdown") {
            reason = if (serviceStartTime > 0L) "service_stopped" else "process_killed"
            putString("reason", reason)
        }
        // Logs are uploaded only for the service_stopped case, and only if the preference allows
        // it, which it does by default.
        if (serviceStartTime > 0L && AppPrefs.appPrefs.getBoolean(LogUploadUtil.WILL_UPLOAD_LOG_KEY, true)) {
            LogUploader.uploadLogsFromDir(L.logDir)
        }
        if (AppLogger.isLoggable(2)) {
            val msg = "shutdown: reason = $reason , engine = ${latestEngineInfo.displayName}"
            Log.v("ActivityLifeCycleAgent", msg)
            if (AppLogger.debugEnabled) {
                L.log("ActivityLifeCycleAgent", msg)
            }
        }

        if (latestEngineInfo != null) {
            val analyser = ShutdownAnalyser()
            val context = activity.applicationContext
            if (AppLogger.isLoggable(2)) {
                Log.v("ShutdownAnalyse", "analyse()")
                if (AppLogger.debugEnabled) {
                    L.log("ShutdownAnalyse", "analyse()")
                }
            }
            // Only the display name and file path are copied into a fresh holder for the analysis
            // task; if the analyser's handler is null, nothing is posted.
            val holder = OutputFileHolder().also {
                it.displayName = latestEngineInfo.displayName
                it.filePath = latestEngineInfo.filePath
            }
            analyser.handler?.post(ShutdownAnalyseTask(holder, analyser, context))
        }
        // Clearing both the preference and the field reports each shutdown only once.
        AppPrefs.removePref("record_latest_info")
        ActivityLifeCycleAgent.latestEngineInfo = null
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

        val app = activity.application
        if (app is App) {
            app.initializeOnce()
        }

        // Shutdown check and downgrades run only for the first activity.
        if (createdActivityCount == 0) {
            if (AppLogger.isLoggable(2)) {
                Log.v("ActivityLifeCycleAgent", "first activity onCreated()")
                if (AppLogger.debugEnabled) {
                    L.log("ActivityLifeCycleAgent", "first activity onCreated()")
                }
            }
            handleShutdown(activity)
            downgradeResolutionIfNeeded()
            downgradeFpsIfNeeded()
        }
        createdActivityCount++


        when {
            // No earlier create means cold_start; a create while nothing is started and more than
            // 2 s after the last create means warm_start. For example, a create 5 s after the last
            // one with no started activity logs warm_start; other cases log nothing.
            serviceStartTime == 0L -> {
                EventTracker.onEvent("r_1_app_launch_all") { putString("type", "cold_start") }
            }
            startedActivityCount == 0 && System.currentTimeMillis() - serviceStartTime > 2000L -> {
                EventTracker.onEvent("r_1_app_launch_all") { putString("type", "warm_start") }
            }
        }

        // Updated after the when, so the checks compare against the previous create.
        serviceStartTime = System.currentTimeMillis()
    }

    override fun onActivityStarted(activity: Activity) {

        if (startedActivityCount == 0) {
            // Within 2 s of the last create, such as a start 300 ms after onActivityCreated, no
            // hot_start is logged.
            if ((System.currentTimeMillis() - serviceStartTime > 2000L)) {
                EventTracker.onEvent("r_1_app_launch_all") { putString("type", "hot_start") }
            }

            // After the first call, this returns at the null check unless latestEngineInfo has
            // been set again.
            handleShutdown(activity)
            // Only a BaseActivity with a non-null returnHomepageEventName can trigger an ad.
            val adPlacement = (activity as? BaseActivity)?.returnHomepageEventName
            if (adPlacement != null) {
                // A pause less than 10 s ago, such as 4 s ago, suppresses the ad, except for the
                // share-success placement.
                val isRecentlyPaused =
                    adPlacement != "return_homepage_share_suc"
                            && (System.currentTimeMillis() - lastPauseTime < 10 * 1000L)
                if (AppState.rewardUnlocked.value != true
                    && !isRecentlyPaused
                    && (activity as? BaseActivity)?.activityIsInForeground == true
                ) {
                    if (RRemoteConfigUtil.canShowInterstitial(null) && !BypassAgent.shouldBypassInterstitialAds) {
                        val adShow = AdShow(
                            activity as FragmentActivity,
                            placements = listOf(adPlacement),
                            allowedTypes = listOf(0, 5)
                        )
                        // A non-null result from checkAd leads to the splash screen, which
                        // receives the placement and is asked to show the ad.
                        if (adShow.checkAd(true) != null) {

                            val intent = Intent(activity, SplashActivity::class.java)
                            intent.putExtra("open_ads", true)
                            intent.putExtra("ad_placement", adPlacement)
                            activity.startActivity(intent)

                        }
                    }
                }
            }
        }
        // Incremented after the check, so the block above runs only on a zero-to-one start.
        startedActivityCount++
        downgradeResolutionIfNeeded()
        // Runs on every start, so a setting left over from lapsed premium access is reverted as
        // soon as any activity starts.
        downgradeFpsIfNeeded()

    }

    override fun onActivityStopped(activity: Activity) {
        startedActivityCount--
    }

    override fun onActivityPaused(activity: Activity) {
        lastPauseTime = System.currentTimeMillis()
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Back at zero, the next create counts as the first again and reruns the shutdown check
        // and downgrades.
        createdActivityCount--
    }

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

}
