/*
 * Sets up the application process for a screen recorder. Beyond setting ApplicationProvider.app,
 * onCreate works only in the main process, which it detects by comparing the process name with the
 * package name. There it wires crash handling, lifecycle callbacks, notification channels and the
 * notification handler registry. initializeOnce is called separately and runs only once. It
 * reports device user properties to Firebase Analytics and starts a Remote Config fetch. It then
 * launches a background IO job that cleans the media cache, opens the daily log file, picks the
 * log level and sets a persisted UUID as the Crashlytics user id. isMainProcess gates the
 * configuration and trim-memory callbacks, and isIoTasksStarted guards initializeOnce.
 */
package com.synerix.android.screen.recorder.ui.base

import ad.AdLoader
import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.Application
import android.app.ApplicationExitInfo
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.ComponentCallbacks2
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Process
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.Log
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import appstate.AppState
import com.synerix.android.lib.media.utils.MediaCacheUtils
import com.synerix.android.lib.recorder.ui.controller.notification.NotificationActionHandler
import com.synerix.android.lib.recorder.ui.controller.notification.NotificationIntentHandler
import com.synerix.android.lib.recorder.ui.controller.notification.RecordNotificationHandler
import com.synerix.android.lib.recorder.util.DeviceInfoReporter
import com.synerix.android.recorder.base.AppLogger
import com.synerix.android.recorder.base.AppUtils
import com.synerix.android.recorder.base.BypassAgent
import com.synerix.android.recorder.base.ClickDebounce
import com.synerix.android.recorder.base.RRemoteConfigUtil
import com.synerix.android.recorder.base.RemoteConfigCompleteListener
import com.synerix.android.recorder.base.StatusBarUtils
import com.synerix.android.recorder.base.ad.AppLifeCycleAgent
import com.synerix.android.recorder.base.app.AppPrefs
import com.synerix.android.recorder.base.hook.SharedPreferencesHook
import com.synerix.android.recorder.log.L
import com.synerix.android.recorder.storage.impl.MediaOperateImpl
import com.synerix.android.screen.recorder.ui.settings.SettingsPref
import com.synerix.android.screen.recorder.util.ActivityLifeCycleAgent
import com.synerix.android.screen.recorder.util.GlobalActionMonitor
import com.synerix.android.screen.recorder.util.RecordMonitor
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import appcontext.ApplicationProvider
import org.json.JSONObject
import com.synerix.android.recorder.base.LogUploadUtil
import app.recorder.LogTagFactory
import app.recorder.ScreenRecorder
import androidx.viewpager.widget.PagerAdapter
import analytics.EventTracker
import events.AdEvents
import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import tip.TextTipManager
import track.AppScope
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

/**
 * Subclasses supply the main pager adapter and the analytics hooks that initializeOnce calls
 * around its own user-property writes.
 */
abstract class App : Application(), androidx.work.Configuration.Provider {

    /**
     * Set to true only in onCreate after the process-name check, so in secondary processes
     * onConfigurationChanged and onTrimMemory do nothing.
     */
    var isMainProcess: Boolean = false
    /**
     * Set at the end of initializeOnce, right after the background job is launched and not when it
     * finishes; later calls then return false at once.
     */
    var isIoTasksStarted = false

    abstract fun createMainPagerAdapter(activity: FragmentActivity): PagerAdapter
    /**
     * Called after the FirebaseAnalytics instance is obtained and before any user property is set;
     * setupAnalyticsParams follows after the version_code property.
     */
    abstract fun initAnalyticsConfig()
    abstract fun setupAnalyticsParams()
    abstract fun onLogParamsExpired()

    /**
     * Returns false and does nothing when already started; otherwise it does the synchronous
     * setup, queues the IO work and returns true.
     */
    fun initializeOnce(): Boolean {
        if (isIoTasksStarted) {
            return false
        }
        //region report user property
        var maxWidth = resources.displayMetrics.widthPixels
        // Uses the longer screen side so orientation does not change the bucket; for 1080x2400 the
        // value is 2400 in both portrait and landscape.
        if (maxWidth < resources.displayMetrics.heightPixels) {
            maxWidth = resources.displayMetrics.heightPixels
        }
        // Buckets are small below 1280, medium below 1920, else large; 720x1280 gives 1280, which
        // is medium, and 2400 gives large.
        val screen_specs = when {
            maxWidth < 1280 -> {
                "small"
            }
            maxWidth < 1920 -> {
                "medium"
            }
            else -> {
                "large"
            }
        }

        // Reported below as the cpu_abi user property, as the text "64" or "32".
        val processor = if (ClickDebounce.is64Bit()) {
            64
        } else {
            32
        }
        val firebaseApp = FirebaseAnalytics.getInstance(this)
        initAnalyticsConfig()
        firebaseApp.setUserProperty("version_code", 20060600.toString())
        setupAnalyticsParams()
        firebaseApp.setUserProperty("channel", "googleplay")
        firebaseApp.setUserProperty("os_version", Build.VERSION.SDK_INT.toString())
        firebaseApp.setUserProperty("screen_type", screen_specs)
        firebaseApp.setUserProperty("cpu_abi", processor.toString())
        (getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.run {
            // Uppercases the network country code; when it is blank, for example with no
            // registered network, the property is not set, and a missing telephony service skips
            // the block through the safe cast.
            val countryCode = networkCountryIso.uppercase()
            if (countryCode.isNotBlank()) {
                FirebaseAnalytics.getInstance(this@App).setUserProperty("country_code", countryCode)
            }
        }
        //endregion

        RRemoteConfigUtil.adPrefs
        // Remote Config fetches at most every 7200 s, which is two hours, with defaults from XML.
        // fetchAndActivate completes asynchronously into RemoteConfigCompleteListener, so the IO
        // job's remote read below may see defaults or earlier activated values.
        FirebaseRemoteConfig.getInstance().run {
            setConfigSettingsAsync(
                FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(7200L)
                    .build()
            )
            setDefaultsAsync(R.xml.remote_config_defaults)
            fetchAndActivate().addOnCompleteListener(RemoteConfigCompleteListener())
        }
        TextTipManager.ensureLoaded()
        (getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)?.run {
            ActivityManager.MemoryInfo()
                .also(this::getMemoryInfo)
                .run {
                    // Marks the device low-end when total memory is below 3 * 1024 * 1024 * 400 =
                    // 1,258,291,200 bytes.
                    BypassAgent.lowEndDevice = totalMem < 3 * 1024L * 1024L * 400
                }
        }


        MediaOperateImpl.completePendingFiles(this)
        // Restores the user's screenshot-preview setting, which defaults to false when never
        // saved.
        @Suppress("DEPRECATION")
        AppState.hideScreenshotPreview =
            SettingsPref.prefs.getBoolean("hideScreenshotPreview", false)

        // The returned preferences are discarded. Each call only makes the framework open and load
        // that named file now, on the calling thread, on API 26 and up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSharedPreferences("WebViewChromiumPrefs", Context.MODE_PRIVATE)
            getSharedPreferences("WebViewProfilePrefsDefault", Context.MODE_PRIVATE)
        }
        // Everything inside runs on the IO dispatcher after initializeOnce has already returned.
        AppScope.get().launch(Dispatchers.IO) {
            // Any failure of the installer lookup, such as an unknown package, is swallowed. API
            // 30+ uses getInstallSourceInfo and older releases the deprecated call.
            runCatching {
                packageManager.run {
                    val installer = if (Build.VERSION.SDK_INT >= 30) {
                        getInstallSourceInfo(packageName).installingPackageName
                    } else {
                        @Suppress("DEPRECATION")
                        getInstallerPackageName(packageName)
                    }
                    AppLogger.logDebug("PerfAgent", "installer: $installer")
                }
            }
            // 收集上一次进程被杀的原因
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                (getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)?.run {
                    val exitInfo = getHistoricalProcessExitReasons(packageName, 0, 1).firstOrNull()
                    if (exitInfo != null) {
                        val diffTime = System.currentTimeMillis() - exitInfo.timestamp
                        val isLastKillByRbOrAnr = diffTime < 120 * 60L * 1000L &&
                                (exitInfo.reason == ApplicationExitInfo.REASON_CRASH ||
                                        exitInfo.reason == ApplicationExitInfo.REASON_CRASH_NATIVE ||
                                        exitInfo.reason == ApplicationExitInfo.REASON_ANR)
                    }
                }
            }
            // Clears the default media cache directory and then expired cache entries before any
            // log setup.
            MediaCacheUtils.clean(MediaCacheUtils.defaultDir)
            MediaCacheUtils.cleanExpired()
            val bugReportModule = AppState.bugReportModule
            // When bugReportModule is set, all log setup, log-level selection and Crashlytics
            // user-id setup below is skipped.
            if (!bugReportModule) {
                val logDir = L.logDir
                val logMode = L.logMode
                // Only the OLD mode opens a file writer; any other mode is only reported through
                // Log.e.
                if (L.LOG_MODE.OLD == logMode) {
                    // Locking on L with the null check inside means the writer is created at most
                    // once, even if another thread initializes L at the same time.
                    synchronized(L) {
                        if (L.writer == null) {
                            try {
                                val dir = File("$logDir/vidma_log/")
                                if (!dir.exists()) {
                                    dir.mkdirs()
                                }
                                val format = SimpleDateFormat("yyyy-MM-dd")
                                // Appends to logDir/vidma_log/ plus a file named by the current
                                // day in yyyy-MM-dd form and ending in .txt, so each day gets its
                                // own file. If opening fails, the error goes to L.error and writer
                                // stays null.
                                val path = logDir + "/vidma_log/" +
                                        format.format(Date(System.currentTimeMillis())) + ".txt"
                                L.writer = BufferedWriter(FileWriter(path, true))
                            } catch (e: Exception) {
                                L.error(e)
                            }
                        }
                    }
                } else {
                    Log.e("LOG", "method->init no such mode. mode: $logMode")
                }

                // The report-log status is a two-state flag, idle or start, with the start time in
                // report_log_time_key.
                val currentTimes = AppPrefs.appPrefs
                    .getString(
                        "report_log_status_key",
                        "report_log_status_idle"
                    )
                val isReportLogOpen = if (currentTimes == "report_log_status_start") {
                    val reportBugTimes =
                        AppPrefs.appPrefs.getLong("report_log_time_key", 0L)
                    // A start older than 24 h (86,400,000 ms) is reset to idle with time 0, and an
                    // event is logged. For example, a start 25 h ago closes logging, while a start
                    // 3 h ago or a stored time of 0 keeps it open.
                    if (reportBugTimes != 0L && System.currentTimeMillis() - reportBugTimes > 24 * 60 * 60 * 1000) {
                        AppPrefs.saveString("report_log_status_key", "report_log_status_idle")
                        AppPrefs.saveLong("report_log_time_key", 0L)
                        EventTracker.logEvent("r_8_3setting_report_bug_forget_close_log")
                        false
                    } else {
                        true
                    }
                } else {
                    false
                }
                // With user-enabled reporting, both loggers get debug on and the global level
                // drops to 2, the most verbose here.
                if (isReportLogOpen) { //如果打开了上报日志
                    L.debugEnabled = true
                    AppLogger.debugEnabled = true
                    AppLogger.logLevel = 2// 设置全局日志级别
                } else { //根据远程参数配置打开日志
                    RRemoteConfigUtil.adPrefs
                    // A missing or empty remote parameter turns logging off at level 7 and clears
                    // the upload flag.
                    val paramsJson = RRemoteConfigUtil.remoteConfig(LogUploadUtil.LOG_SAMPLE_PARAM)
                    if (TextUtils.isEmpty(paramsJson)) {
                        Log.d(LogTagFactory.createTag("App"), "method->openLogByRemote no logParam")
                        L.debugEnabled = false
                        AppLogger.debugEnabled = false
                        AppLogger.logLevel = 7
                        AppPrefs.saveBoolean(LogUploadUtil.WILL_UPLOAD_LOG_KEY, false)
                    } else {
                        // Invalid JSON gives null. Both the parsed and the unparsed outcome
                        // normally end with logging off at level 7 and the upload flag false; the
                        // parsed object is only logged.
                        val remoteLogParams = runCatching { JSONObject(paramsJson) }.getOrNull()
                        if (remoteLogParams != null) {
                            Log.d(LogTagFactory.createTag("App"), "remoteLogParams: $remoteLogParams")
                            // The remote time is always 0, so this branch is never taken
                            if (System.currentTimeMillis() <= 0L) {
                                onLogParamsExpired()
                                throw NullPointerException()
                            }
                            val remoteTime = 0.toString()
                            Log.d(
                                LogTagFactory.createTag("App"),
                                "remote log upload time is expired curTime: ${System.currentTimeMillis()} remoteTime $remoteTime"
                            )
                            L.debugEnabled = false
                            AppLogger.debugEnabled = false
                            AppLogger.logLevel = 7// 设置全局日志级别
                            AppPrefs.saveBoolean(LogUploadUtil.WILL_UPLOAD_LOG_KEY, false)
                        } else {
                            L.debugEnabled = false
                            AppLogger.debugEnabled = false
                            AppLogger.logLevel = 7
                            AppPrefs.saveBoolean(LogUploadUtil.WILL_UPLOAD_LOG_KEY, false)
                        }
                    }
                }

                // A pending bug-hunter start is reset to idle on every run of this job.
                if (AppPrefs.appPrefs
                        .getString(
                            "bug_hunter_key",
                            "bug_hunter_idle"
                        ) == "bug_hunter_start"
                ) {
                    AppPrefs.saveString("bug_hunter_key", "bug_hunter_idle")
                }

                val tag = LogTagFactory.createTag("App")
                // The startup banner, with pid, UUID and process name, is built only when level 4
                // is loggable, and it also goes to the file log when debug is enabled.
                if (AppLogger.isLoggable(4)) {
                    val builder = StringBuilder("======Application.onCreate(),pid: ")
                        .append(Process.myPid()).append(" uuid: ")
                    // firebase_uuid is created once and persisted, so the same id survives
                    // restarts; an empty stored value counts as missing.
                    var logUuid = AppPrefs.appPrefs.getString("firebase_uuid", "") ?: ""
                    if (TextUtils.isEmpty(logUuid)) {
                        logUuid = UUID.randomUUID().toString()
                        AppPrefs.saveString("firebase_uuid", logUuid)
                    }
                    if (AppLogger.isLoggable(3)) {
                        val uuidMessage = "getUUID=$logUuid"
                        Log.d("FirebaseCollectionWrap", uuidMessage)
                        if (AppLogger.debugEnabled) {
                            L.d("FirebaseCollectionWrap", uuidMessage)
                        }
                    }
                    val message = builder.append(logUuid).append("======")
                        .append(AppUtils.getCurrentProcessName(this@App)).toString()
                    Log.i(tag, message)
                    if (AppLogger.debugEnabled) {
                        L.info(tag, message)
                    }
                }

                //向Firebase上报uuid
                val firebaseContext = FirebaseCrashlytics.getInstance()
                // Reads the same key again: if the banner block already created the UUID it is
                // reused here, and when that block was skipped the UUID is created here instead.
                var uuidFirebase = AppPrefs.appPrefs.getString("firebase_uuid", "") ?: ""
                if (TextUtils.isEmpty(uuidFirebase)) {
                    uuidFirebase = UUID.randomUUID().toString()
                    AppPrefs.saveString("firebase_uuid", uuidFirebase)
                }
                if (AppLogger.isLoggable(3)) {
                    val uuidMessage = "getUUID=$uuidFirebase"
                    Log.d("FirebaseCollectionWrap", uuidMessage)
                    if (AppLogger.debugEnabled) {
                        L.d("FirebaseCollectionWrap", uuidMessage)
                    }
                }
                // Ties Crashlytics reports to the persisted UUID.
                firebaseContext.setUserId(uuidFirebase)
            }
        }
        isIoTasksStarted = true
        return true
    }

    @SuppressLint("RestrictedApi")
    override fun getWorkManagerConfiguration(): androidx.work.Configuration {
        val builder = androidx.work.Configuration.Builder()
        return builder.build()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only the main process logs the new configuration and stores it as the Crashlytics key
        // Configuration, which each change overwrites. Exceptions are printed and ignored.
        if (isMainProcess) {
            try {
                val configText = newConfig.toString()
                AppLogger.logInfo("**config**", AppOnConfigurationChangedClosure(configText))
                FirebaseCrashlytics.getInstance().setCustomKey("Configuration", configText)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onCreate() {
        super.onCreate()

        // Set before the process check, so every process, including secondary ones, has
        // ApplicationProvider.app.
        ApplicationProvider.app = this
        // Any process whose name differs from the package name stops here and skips all the setup
        // below.
        if (AppUtils.getCurrentProcessName(this) != packageName) {
            return
        }
        isMainProcess = true
        (getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)?.run {
            ActivityManager.MemoryInfo().also(this::getMemoryInfo).run {
                isLowRamDevice()
                val hasXXHDPI = try {
                    resources.getBoolean(R.bool.is_xxhdpi)
                } catch (_: Throwable) {
                    false
                }
                val isHighEndDevice = hasXXHDPI && totalMem > 4404019200L
            }
        }

        SharedPreferencesHook.hookQueuedWork()
        AdLoader.adLoaders

        //记录事件收集器
        AdEvents.eventAgent = EventLogger()

        RecordMonitor.registerController(this)

        GlobalActionMonitor.startMonitor(this)

        // A new LiveData is installed and observed forever by StateObserver; the observer is never
        // removed, so it lives as long as the process.
        DeviceInfoReporter.errorLiveData = MutableLiveData()
        val stateObserver = DeviceInfoReporter.StateObserver(this)
        DeviceInfoReporter.errorLiveData?.observeForever(stateObserver)

        // CrashHandler receives the previously installed default handler, so it is installed on
        // top of whatever handler already exists.
        Thread.setDefaultUncaughtExceptionHandler(
            CrashHandler(
                this,
                Thread.getDefaultUncaughtExceptionHandler()
            )
        )

        // ActivityLifeCycleAgent is registered before AppLifeCycleAgent, so it receives each
        // activity callback first.
        registerActivityLifecycleCallbacks(ActivityLifeCycleAgent)
        registerActivityLifecycleCallbacks(AppLifeCycleAgent)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            (getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager)?.run {
                // Channels are created only when absent, so an existing channel and its
                // user-changed settings are kept. The recording channel is low importance with no
                // vibration, lights or badge.
                if (getNotificationChannel("atlas_screen_record") == null) {
                    createNotificationChannel(
                        NotificationChannel(
                            "atlas_screen_record",
                            getString(R.string.app_label),
                            NotificationManager.IMPORTANCE_LOW
                        ).apply {
                            description = getString(R.string.app_label)
                            enableVibration(false)
                            enableLights(false)
                            setShowBadge(false)
                        }
                    )
                }

                // The media-added channel is high importance and shows a badge, but it has
                // vibration and lights off.
                if (getNotificationChannel("atlas_media_added") == null) {
                    createNotificationChannel(
                        NotificationChannel(
                            "atlas_media_added",
                            getString(R.string.vidma_notification_title_file),
                            NotificationManager.IMPORTANCE_HIGH
                        ).apply {
                            description = getString(R.string.vidma_notification_description_file)
                            enableVibration(false)
                            enableLights(false)
                            setShowBadge(true)
                        }
                    )
                }
            }
        }
        // Maps the lookup keys record_notification and media_file_notification to their handlers.
        // A later assignment to the same key would replace the handler.
        NotificationIntentHandler.registry["record_notification"] = RecordNotificationHandler
        NotificationIntentHandler.registry["media_file_notification"] = NotificationActionHandler
        StatusBarUtils.collapseStatusBar(this, 0)
        ScreenRecorder.resetActionState()

    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // Acts only at exactly TRIM_MEMORY_MODERATE; other levels keep the tips and the receiver.
        if (isMainProcess && level == ComponentCallbacks2.TRIM_MEMORY_MODERATE) {
            if (TextTipManager.tips.isNotEmpty()) {
                TextTipManager.tips.clear()
            }
            // The receiver is nulled after unregistering, so a second trim does not unregister it
            // again, which would throw IllegalArgumentException.
            if (TextTipManager.localeReceiver != null) {
                ApplicationProvider.app.unregisterReceiver(TextTipManager.localeReceiver)
                TextTipManager.localeReceiver = null
            }
        }
    }

    companion object {
        const val DEFAULT_INT = 0
    }
}
