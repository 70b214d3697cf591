/*
 * Launch-time setup shared by the activities that extend it. onCreate sends launch analytics,
 * works out how long ago the app was installed, chooses a maximum recording bitrate from the
 * display once per process, starts an online version check and prepares house ads. Install age
 * comes from install_time_ms in AppPrefs, falling back to the install_time date string. The
 * bitrate is stored as max_bitrate.
 */
package com.synerix.android.screen.recorder.ui.base

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.Display
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.edit
import com.synerix.android.lib.recorder.util.getOrientation
import com.synerix.android.recorder.base.ClickDebounce
import com.synerix.android.recorder.base.ad.house.HouseAdController
import com.synerix.android.recorder.base.app.AppPrefs
import com.synerix.android.recorder.base.AppLogger
import com.google.firebase.analytics.FirebaseAnalytics
import analytics.EventTracker
import settings.AppSettings
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.UUID

open class BaseLaunchActivity : AppCompatActivity() {

    companion object {
        /**
         * Process-wide flag. It is set after the first attempt, whether or not a bitrate was
         * stored.
         */
        var bitrateInitialized = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventTracker.onEvent("r_1_app_launch") {
            putInt("cpu_abi", ClickDebounce.cpuAbi())
            putString("is_first", if (AppPrefs.isInstalledToday()) "yes" else "no")
        }
        EventTracker.onEvent("r_1_app_launch_nextday") {
            val string = AppPrefs.appPrefs.getString("install_time", "")
            val instance = Calendar.getInstance()
            instance.add(Calendar.DATE, -1)
            // "yes" only when the saved install date string exactly matches the formatted date of
            // this moment minus one day, meaning the app was installed yesterday.
            putString(
                "is_first",
                if (string.equals(AppPrefs.formatDate(instance.time.time), false)) "yes" else "no"
            )
        }

        var install = AppPrefs.appPrefs.getLong("install_time_ms", 0L)
        AppLogger.logVerbose("AppPrefs") {
            "installTimeMs :$install"
        }
        // Fallback when no millisecond install time is stored: the yyyy-MM-dd string parses to
        // midnight of that day in the default time zone. A parse failure is ignored, leaving
        // install at zero, so no launch-time event is sent.
        if (install <= 0L) {
            val s = AppPrefs.appPrefs.getString("install_time", "")
            if (!s.isNullOrEmpty()) {try {
                    val date = SimpleDateFormat("yyyy-MM-dd").parse(s)
                    install = date?.time ?: 0L
                    AppLogger.logVerbose("AppPrefs"){"installTimeMs install day to ms:$install"}
                } catch (e: Throwable) {
                } } }
        if (install > 0L) {
            val times = System.currentTimeMillis() - install
            AppLogger.logVerbose("AppLaunch") {
                "times = $times"
            }
            if (times > 0) {
                val day = times / (24 * 3600 * 1000)
                val hour = times / (3600 * 1000)
                // Maps elapsed hours to the end of their 12-hour bucket. For 30 hours: 30 / 12 =
                // 2, then 2 * 12 + 12 = 36, sent as "36h". Exactly 24 hours also gives 36h, and 11
                // hours gives 12h.
                val time = hour / 12 * 12 + 12
                EventTracker.onEvent("r_1_app_launch_time") {
                    // The day count is reported only for days 0 to 14.
                    if (day < 15) {
                        putString("day", day.toString())
                    }
                    putString("hour", time.toString() + "h")
                }
            }
        }

        if (!bitrateInitialized) {
            val orientation = getOrientation(this)
            // Display.Mode needs API 23, so older devices and non-portrait launches skip the
            // bitrate choice but still set the flag below.
            if (orientation == Configuration.ORIENTATION_PORTRAIT
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
            ) {
                val supportedModes = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    display?.supportedModes
                } else {
                    getSystemService(Context.WINDOW_SERVICE).let { it as? WindowManager }
                        ?.defaultDisplay?.supportedModes
                }

                var currentMode: Display.Mode? = null
                if (supportedModes != null && supportedModes.isNotEmpty()) {
                    // Sorts by refresh rate, highest first, with nulls last, so index 0 is the
                    // fastest supported mode.
                    supportedModes.sortWith { left, right ->
                        when {
                            left === null -> 1
                            right === null -> -1
                            left.refreshRate > right.refreshRate -> -1
                            left.refreshRate < right.refreshRate -> 1
                            else -> 0
                        }
                    }
                    currentMode = supportedModes[0]
                }

                if (currentMode != null) {
                    // Examples: a 1080-wide 120 Hz mode gives 22,000,000. A 1440-wide 120 Hz mode
                    // also gives 22,000,000, because the top tier needs a width above 1440. A
                    // 720-wide mode gives 16,000,000 at any rate.
                    val maxBitrate = if (currentMode.physicalWidth > 1440
                        && currentMode.refreshRate >= 90
                    ) {
                        24_000_000
                    } else {
                        if (currentMode.physicalWidth >= 1080) {
                            if (currentMode.refreshRate >= 120) {
                                22_000_000
                            } else if (currentMode.refreshRate >= 90) {
                                20_000_000
                            } else {
                                18_000_000
                            }
                        } else {
                            16_000_000
                        }
                    }
                    AppPrefs.appPrefs.edit {
                        putInt("max_bitrate", maxBitrate)
                    }
                }
            }
            bitrateInitialized = true
        }

        val abTestInfo = AppSettings
        // The version string joins versionCode and versionName with a hyphen. The UUID provider
        // returns the Firebase instance id, or a new random UUID if that call throws.
        com.synerix.android.versioncontrol.VersionController.fetchOnlineVersion(this, abTestInfo.appId, "${abTestInfo.versionCode}-${abTestInfo.versionName}", object : version.UuidProvider {
            @SuppressLint("MissingPermission")
            override fun provideUuid(): String {
                return try {
                    FirebaseAnalytics.getInstance(applicationContext).firebaseInstanceId
                } catch (e: Exception) {
                    UUID.randomUUID().toString()
                }
            }
        }, VersionCheckCallback())

        HouseAdController.prepare(this)
    }

    /**
     * Failures are ignored, the cached-version hook returns the online flag it receives, and
     * success only logs that flag.
     */
    class VersionCheckCallback : version.VersionCallback {
        override fun onFailure(e: Exception) = Unit

        override fun onCachedVersion(onlineVersion: String, localVersion: String, online: Boolean): Boolean {
            return online
        }

        override fun onSuccess(onlineVersion: String, localVersion: String, online: Boolean) {
            AppLogger.logWarn("AppLaunch") {
                "isVersionOnline: $online"
            }
        }
    }
}
