/*
 * Wraps one private SharedPreferences file, app_prefs_store, opened lazily from the application
 * context on first use. The save helpers write one key each through apply(), and the getters read
 * with fixed defaults. isInstalledToday stores the install time and compares day strings built by
 * formatDate. Button mode, watermark and mute-tip checks combine stored values with VIP state or
 * the device manufacturer, and setting record audio also posts a settings event.
 */
package com.synerix.android.recorder.base.app

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.util.Log
import appcontext.ApplicationProvider
import com.synerix.android.recorder.base.AppLogger
import com.synerix.android.recorder.log.L
import appstate.AppState
import event.EventWrapper2
import events.ActionChannels
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object AppPrefs {
    val appPrefs: SharedPreferences by lazy {
        ApplicationProvider.getContext().getSharedPreferences(
            "app_prefs_store",
            Context.MODE_PRIVATE
        )
    }

    /**
     * Formats epoch milliseconds as a yyyy-MM-dd day string in the device time zone; a new
     * SimpleDateFormat per call avoids sharing that non thread-safe class.
     */
    @SuppressLint("SimpleDateFormat")
    fun formatDate(timeMs: Long): String {
        return SimpleDateFormat("yyyy-MM-dd").format(Date(timeMs))
            .also {
                if (AppLogger.isLoggable(Log.VERBOSE)) {
                    val msg = "format>>>>>>> $it"
                    Log.v("AppPrefs", msg)
                    if (AppLogger.debugEnabled) {
                        L.log("AppPrefs", msg)
                    }
                }
            }
    }

    /**
     * 返回是否今天安装
     */
    fun isInstalledToday(): Boolean {
        // When is_first_open_app is true or missing, it saves the current time in milliseconds and
        // as a day string, then returns true. Otherwise it returns whether the saved day string
        // equals today's, and a missing install_time gives an empty string that never matches.
        return if (appPrefs.getBoolean(
                "is_first_open_app", true
            )
        ) {
            if (AppLogger.isLoggable(Log.VERBOSE)) {
                Log.v("AppPrefs", "init install time")
                if (AppLogger.debugEnabled) {
                    L.log("AppPrefs", "init install time")
                }
            }
            val currentTime = System.currentTimeMillis()
            saveLong("install_time_ms", currentTime)
            saveString("install_time", formatDate(currentTime))
            true
        } else {
            val installTime = appPrefs.getString("install_time", "")
            if (AppLogger.isLoggable(Log.VERBOSE)) {
                val msg = "install time : $installTime"
                Log.v("AppPrefs", msg)
                if (AppLogger.debugEnabled) {
                    L.log("AppPrefs", msg)
                }
            }
            installTime.equals(formatDate(System.currentTimeMillis()))
        }
    }

    /*
        保存值
     */
    @JvmStatic
    fun saveBoolean(key: String, value: Boolean) {
        // Each save opens its own editor, and apply() updates memory at once and writes to disk in
        // the background; @JvmStatic exposes these as static methods to Java callers.
        appPrefs.edit()
            .apply {
                putBoolean(key, value)
                apply()
            }
    }

    @JvmStatic
    fun saveInt(key: String, value: Int) {
        appPrefs.edit()
            .apply {
                putInt(key, value)
                apply()
            }
    }

    @JvmStatic
    fun saveString(key: String, value: String) {
        appPrefs.edit()
            .apply {
                putString(key, value)
                apply()
            }
    }

    @JvmStatic
    fun saveLong(key: String, value: Long) {
        appPrefs.edit()
            .apply {
                putLong(key, value)
                apply()
            }
    }

    fun removePref(key: String) {
        appPrefs.edit().apply {
            remove(key)
                apply()
        }
    }

    /**
     * Compares the stored id with each mode's id: a missing value defaults to "1" and gives
     * Official, "2" gives Custom, and an unknown id falls back to Official.
     */
    fun getFbMode(): FBMode {
        val id = appPrefs.getString("key_fb_mode", "1")
        FBMode.values().forEach {
            if (id == it.getId()) {
                return it
            }
        }
        return FBMode.Official
    }

    fun setFbMode(mode: FBMode) {
        saveString("key_fb_mode", mode.getId())
    }

    /**
     * Returns the caller's default when no offset has been stored.
     */
    fun getSystemPortraitStatusBarOffset(default: Int) =
        appPrefs.getInt(
            "system_portrait_status_bar_offset",
            default
        )

    /**
     * The watermark is hidden for VIP users or when the reward count is above zero; a non-VIP user
     * with a count of 0 gets true.
     */
    fun shouldShowWatermark(): Boolean {
        return !(AppState.isVip || appPrefs.getInt(
            "reward_remove_watermark_times",
            0
        ) > 0)
    }

    /**
     * The stored alpha applies only in Official mode, and it is 1f when unset; Custom mode always
     * gets fully opaque 1f.
     */
    fun getFloatButtonAlpha(): Float {
        return if (getFbMode() == FBMode.Official) {
            appPrefs.getFloat("floatButtonAlpha", 1f)
        } else {
            1f
        }
    }

    fun setFloatButtonAlpha(alpha: Float) {
        appPrefs.edit().apply {
            putFloat("floatButtonAlpha", alpha)
            apply()
        }
    }

    fun getMicVolume(): Int {
        return appPrefs.getInt("micVolume", 100)
    }
    fun getSoundVolume(): Int {
        return appPrefs.getInt("soundVolume", 40)
    }

    /**
     * Unlike the other setters, this one also posts setting_set_record_audio, and because apply()
     * updates memory first, an observer that reads getRecordAudio() sees the new value.
     */
    fun setRecordAudio(value: Boolean){
        appPrefs.edit().apply {
            putBoolean("recordAudio", value)
            apply()
        }
        ActionChannels.settingEvent.value = EventWrapper2("setting_set_record_audio")
    }

    fun getRecordAudio():Boolean{
        return  appPrefs.getBoolean("recordAudio", true)
    }

    fun setInternalStorage(value: Boolean){
        appPrefs.edit().apply {
            putBoolean("internalStorage", value)
            apply()
        }
    }

    fun getInternalStorage():Boolean{
        return  appPrefs.getBoolean("internalStorage", true)
    }

    fun setOnboardingDone(value: Boolean) {
        saveBoolean("onboarding_done", value)
    }

    fun getBorderEnabled(): Boolean {
        return appPrefs.getBoolean("border_enabled", true)
    }

    fun getMaxBitrate(): Int {
        return appPrefs.getInt("max_bitrate", 16_000_000)
    }

    /**
     * Returns true only when showMuteTips is unset or true and the lowercased manufacturer
     * contains samsung, lg, motorola or google; for example "Google" becomes "google" and matches.
     * These are substring checks, so any name containing "lg" also matches. Locale.US keeps the
     * lowercasing the same under every default locale.
     */
    fun shouldShowMuteTips(): Boolean{
        val shouldShowTips = appPrefs.getBoolean("showMuteTips", true)
        val manufacturer = Build.MANUFACTURER
        if (AppLogger.isLoggable(Log.VERBOSE)) {
            val msg = "device manufacturer is: $manufacturer"
            Log.v("AppPrefs", msg)
            if (AppLogger.debugEnabled) {L.log("AppPrefs", msg)}
        }
        if (AppLogger.isLoggable(Log.VERBOSE)) {
            val msg = "device brand is: ${Build.BRAND}"
            Log.v("AppPrefs", msg)
            if (AppLogger.debugEnabled) {L.log("AppPrefs", msg)}
        }
        // first check if device is from a qualified brand.
        if (shouldShowTips) {
            return manufacturer.lowercase(Locale.US).contains("samsung") ||
                    manufacturer.lowercase(Locale.US).contains("lg") ||
                    manufacturer.lowercase(Locale.US).contains("motorola") ||
                    manufacturer.lowercase(Locale.US).contains("google")
        }
        return false
    }
}
