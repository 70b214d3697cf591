package com.synerix.android.recorder.base.app

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.util.Log
import appcontext.ApplicationProvider
import com.synerix.android.recorder.base.AppLogger
import com.synerix.android.recorder.log.L
import event.EventWrapper2
import settings.ActionChannels
import settings.AppSettings
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object AppPrefs {
    private val appPrefs = lazy {
        ApplicationProvider.getContext().getSharedPreferences(
            "app_prefs_store",
            Context.MODE_PRIVATE
        )
    }

    @SuppressLint("SimpleDateFormat")
    fun formatDate(timeMs: Long): String {
        return SimpleDateFormat("yyyy-MM-dd").format(Date(timeMs))
            .also {
                if (AppLogger.isLoggable(Log.VERBOSE)) {
                    val msg = "format>>>>>>> $it"
                    Log.v("AppPrefs", msg)
                    if (AppLogger.logToFile) {
                        L.log("AppPrefs", msg)
                    }
                }
            }
    }

    /**
     * 返回是否今天安装
     */
    fun isInstalledToday(): Boolean {
        return if (appPrefs.value.getBoolean(
                "is_first_open_app", true
            )
        ) {
            if (AppLogger.isLoggable(Log.VERBOSE)) {
                Log.v("AppPrefs", "init install time")
                if (AppLogger.logToFile) {
                    L.log("AppPrefs", "init install time")
                }
            }
            val currentTime = System.currentTimeMillis()
            saveLong("install_time_ms", currentTime)
            saveString("install_time", formatDate(currentTime))
            true
        } else {
            val installTime = appPrefs.value.getString("install_time", "")
            if (AppLogger.isLoggable(Log.VERBOSE)) {
                val msg = "install time : $installTime"
                Log.v("AppPrefs", msg)
                if (AppLogger.logToFile) {
                    L.log("AppPrefs", msg)
                }
            }
            installTime.equals(formatDate(System.currentTimeMillis()))
        }
    }

    /*
        保存值
     */
    fun saveBoolean(key: String, value: Boolean) {
        appPrefs.value.edit()
            .apply {
                putBoolean(key, value)
                apply()
            }
    }

    fun saveInt(key: String, value: Int) {
        appPrefs.value.edit()
            .apply {
                putInt(key, value)
                apply()
            }
    }

    fun saveString(key: String, value: String) {
        appPrefs.value.edit()
            .apply {
                putString(key, value)
                apply()
            }
    }

    fun saveLong(key: String, value: Long) {
        appPrefs.value.edit()
            .apply {
                putLong(key, value)
                apply()
            }
    }

    fun removePref(key: String) {
        appPrefs.value.edit().apply {
            remove(key)
                apply()
        }
    }

    fun getFbMode(): FBMode {
        val id = appPrefs.value.getString("key_fb_mode", "1")
        FBMode.values().forEach {
            if (id == it.getId()) {
                return it
            }
        }
        return FBMode.Official
    }

    fun getSystemPortraitStatusBarOffset(default: Int) =
        appPrefs.value.getInt(
            "system_portrait_status_bar_offset",
            default
        )

    fun shouldShowWatermark(): Boolean {
        return !(AppSettings.Holder.instance.isVip.value == true || appPrefs.value.getInt(
            "reward_remove_watermark_times",
            0
        ) > 0)
    }

    fun getFloatButtonAlpha(): Float {
        return if (getFbMode() == FBMode.Official) {
            getAppPrefs().getFloat("floatButtonAlpha", 1f)
        } else {
            1f
        }
    }

    fun getMicVolume(): Int {
        return getAppPrefs().getInt("micVolume", 100)
    }
    fun getSoundVolume(): Int {
        return getAppPrefs().getInt("soundVolume", 40)
    }

    fun getAppPrefs(): SharedPreferences {
        return appPrefs.value
    }
    fun setRecordAudio(value: Boolean){
        getAppPrefs().edit().apply {
            putBoolean("recordAudio", value)
            apply()
        }
        ActionChannels.settingEvent.value = EventWrapper2("setting_set_record_audio")
    }

    fun getRecordAudio():Boolean{
        return  getAppPrefs().getBoolean("recordAudio", true)
    }

    fun setInternalStorage(value: Boolean){
        getAppPrefs().edit().apply {
            putBoolean("internalStorage", value)
            apply()
        }
    }

    fun getInternalStorage():Boolean{
        return  getAppPrefs().getBoolean("internalStorage", true)
    }

    fun getMaxBitrate(): Int {
        return getAppPrefs().getInt("max_bitrate", 16_000_000)
    }

    fun shouldShowMuteTips(): Boolean{
        val shouldShowTips = appPrefs.value.getBoolean("showMuteTips", true)
        val manufacturer = Build.MANUFACTURER
        if (AppLogger.isLoggable(Log.VERBOSE)) {
            val msg = "device manufacturer is: $manufacturer"
            Log.v("AppPrefs", msg)
            if (AppLogger.logToFile) {L.log("AppPrefs", msg)}
        }
        if (AppLogger.isLoggable(Log.VERBOSE)) {
            val msg = "device brand is: ${Build.BRAND}"
            Log.v("AppPrefs", msg)
            if (AppLogger.logToFile) {L.log("AppPrefs", msg)}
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
