/*
 * Decides whether ads, the watermark and popups may show, from JSON strings in Firebase Remote
 * Config, and reports parse errors to Crashlytics before falling back to defaults. Two kinds of
 * state feed the checks. lastInterstitialTime is held in memory and set by
 * updateLastInterstitialTime. Per-scene daily counts live in adPrefs and are written by
 * recordAdShown. So each show must be recorded through those two methods for canShowInterstitial
 * and isPlacementAdCapped to limit later shows.
 */
package com.synerix.android.recorder.base

import android.content.Context
import android.content.SharedPreferences
import android.telephony.TelephonyManager
import android.text.format.DateUtils
import androidx.core.content.edit
import androidx.lifecycle.MutableLiveData
import appcontext.ApplicationProvider
import com.synerix.android.recorder.base.app.AppPrefs
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.json.JSONObject

object RRemoteConfigUtil {

    /**
     * Epoch millis of the last interstitial; being a plain field of the object, it starts again at
     * 0 in each new process.
     */
    private var lastInterstitialTime: Long = 0

    // Posted to by the remote config callback
    val configLiveData = MutableLiveData<Boolean>()

    /**
     * Refuses while still inside the configured spacing or while record_times is below the scene's
     * threshold; e.g. a 60 s window with the last show 30 s ago gives false.
     */
    fun canShowInterstitial(toScene: String?): Boolean {
        var deltaSeconds = 60
        // With no scene this stays -1, so the count check below passes; a scene missing from the
        // JSON gives 0 instead.
        var maxPerRecord = -1

        val frequencyConfig = remoteConfig("ad_show_frequency_config")
        if (frequencyConfig.isNotBlank()) {
            runCatching {
                JSONObject(frequencyConfig).run {
                    deltaSeconds = optInt("interstitial_delta_seconds", 60)
                    if (!toScene.isNullOrBlank()) {
                        maxPerRecord = optInt(toScene, 0)
                    }
                }
            }.onFailure { it.logException() }
        }

        // Uses <=, so a call exactly at the end of the window is still refused.
        if (System.currentTimeMillis() - lastInterstitialTime <= deltaSeconds * 1000) {
            return false
        }

        // With a threshold of 3, a record_times of 2 gives false and 3 gives true.
        if (AppPrefs.appPrefs.getInt("record_times", 0) < maxPerRecord) {
            return false
        }
        return true
    }

    /**
     * A non-blank config decides alone: only a mode of "record" gives true, and a parse error
     * gives false.
     */
    fun shouldShowWatermark(context: Context): Boolean {
        val watermarkConfig = remoteConfig("watermark_config")
        return if (watermarkConfig.isNotBlank()) {
            runCatching {
                JSONObject(watermarkConfig).run {
                    optString("mode") == "record"
                }
            }.getOrElse {
                it.logException()
                false
            }
        } else {
            // With no config, only a US network country gives true; a missing TelephonyManager
            // gives null and so false.
            val currentCountryIso =
                (context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.networkCountryIso?.uppercase()
            currentCountryIso == "US"
        }
    }

    /**
     * Gives an empty string when popup_scene is absent, and null for a blank config or a parse
     * failure.
     */
    fun getPopupScene(): String? {
        val accessConfig = remoteConfig("nl_access_config")
        if (accessConfig.isNotBlank()) {
            return runCatching {
                JSONObject(accessConfig).optString("popup_scene")
            }.onFailure {
                it.logException()
            }.getOrNull()
        }
        return null
    }

    fun remoteConfig(key: String): String {
        return FirebaseRemoteConfig.getInstance().getString(key)
    }


    /**
     * Lazy, so the application context is only fetched on first use.
     */
    val adPrefs: SharedPreferences by lazy {
        ApplicationProvider.getContext()
            .getSharedPreferences("ad_prefs", Context.MODE_PRIVATE)
    }

    private val testRecordNativeAds by lazy {
        var testRecordNativeAd = false
        FirebaseRemoteConfig.getInstance().getString("ad_test_config").let {
            if (it.isNotBlank()) {
                try {
                    testRecordNativeAd = JSONObject(it).optBoolean("test_record_native_ad2")
                } catch (e: Throwable) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            }
        }
        testRecordNativeAd
    }

    /**
     * Capped only if the scene has a positive cap and today's stored count has reached it; e.g.
     * with a cap of 2 and two shows today, true; with the last timestamp from yesterday, false.
     */
    fun isPlacementAdCapped(scene: String): Boolean {
        remoteConfig("placement_ad_cap_config").let { config ->
            if (config.isNotBlank()) {
                try {
                    val cap = JSONObject(config).optInt(scene, -1)
                    if (cap > 0) {
                        return DateUtils.isToday(adPrefs.getLong("${scene}_timestamp", 0)) && adPrefs.getInt("${scene}_times", 0) >= cap
                    }
                } catch (e: Throwable) {
                    e.logException()
                }
            }
        }
        return false
    }

    fun recordAdShown(scene: String) {
        // On the first show of a new day, stores the time and restarts the count at 1; later shows
        // the same day only add one, so the timestamp keeps that day's first show.
        if (!DateUtils.isToday(adPrefs.getLong("${scene}_timestamp", 0))) {
            adPrefs.edit {
                putLong("${scene}_timestamp", System.currentTimeMillis())
                putInt("${scene}_times", 1)
            }
        } else {
            adPrefs.getInt("${scene}_times", 0).also { times ->
                adPrefs.edit {
                    putInt("${scene}_times", times + 1)
                }
            }
        }
    }

    fun updateLastInterstitialTime() {
        lastInterstitialTime = System.currentTimeMillis()
    }

    fun getBoolean(key: String): Boolean = FirebaseRemoteConfig.getInstance().getBoolean(key)

    fun getLong(key: String): Long = FirebaseRemoteConfig.getInstance().getLong(key)

    fun getAdIdConfig(): String = remoteConfig("ad_id_config")

    fun getAdControlConfig(): String = remoteConfig("ad_control_config")

    fun isBorderAllowed(context: Context): Boolean = getBoolean("record_border_enabled")

    fun isPlacementEnabled(placement: String): Boolean = !isPlacementAdCapped(placement)

    fun isVipEntranceEnabled(context: Context): Boolean = getBoolean("vip_entrance_enabled")
}

/**
 * Records to Crashlytics without rethrowing, so callers go on with their defaults.
 */
private inline fun Throwable.logException() {
    FirebaseCrashlytics.getInstance().recordException(this)
}
