/*
 * Reads recording settings stored as strings in the app_settings_pref file and turns them into
 * typed values, falling back to defaults when a key is absent or empty. Audio source lives in
 * AppPrefs instead, where a mute choice is kept as the record-audio flag being off rather than as
 * an index.
 */
package com.synerix.android.screen.recorder.ui.settings

import android.content.Context
import android.content.SharedPreferences
import appcontext.ApplicationProvider
import com.synerix.android.lib.recorder.config.VideoFPS
import com.synerix.android.lib.recorder.config.VideoResolution
import com.synerix.android.recorder.base.app.AppPrefs
import com.synerix.android.recorder.base.app.SimpleAudioSource
import com.synerix.android.recorder.base.config.VideoOrientation
import com.synerix.android.recorder.base.config.VideoQualityMode

object SettingsPref {

    private const val TAG = "SETTING_" + "SettingPref"

    fun getFps(): VideoFPS {
        val fpsName = prefs.getString("fps", null)
        return if (!fpsName.isNullOrEmpty()) {
            // A stored value that is not a number, or that matches no VideoFPS, makes first throw
            // NoSuchElementException.
            VideoFPS.values().first { it.fps == fpsName.toIntOrNull() }
        } else {
            VideoFPS.Auto
        }
    }

    fun getQualityMode(): VideoQualityMode {
        val valueName = prefs.getString("quality_mode", null)
        return if (!valueName.isNullOrEmpty()) {
            // lastOrNull picks the last entry whose value equals the parsed float, so among
            // duplicate values the later one wins; unparseable text matches nothing and yields
            // Auto.
            VideoQualityMode.values().lastOrNull { qm ->
                val value = qm.value
                val valueFromPref = valueName.toFloatOrNull() ?: return@lastOrNull false
                value == valueFromPref
            } ?: VideoQualityMode.Auto
        } else {
            VideoQualityMode.Auto
        }
    }

    fun getResolution(): VideoResolution {
        val resName = prefs.getString("resolution", null)
        return if (!resName.isNullOrEmpty()) {
            // Matches on label exactly; an unknown label throws instead of falling back to P720.
            VideoResolution.values().first { it.label == resName }
        } else {
            VideoResolution.P720
        }
    }

    fun getOrientation(): VideoOrientation {
        val oName = prefs.getString("orientation", null)
        return if (!oName.isNullOrEmpty()) {
            try {
                VideoOrientation.valueOf(oName)
            } catch (e: Exception) {
                //不认识的方向，默认为自动
                VideoOrientation.Auto
            }
        } else {
            VideoOrientation.Auto
        }
    }

    fun getCountdown(): Int {
        val countdown = prefs.getString("countdown", null)
        return if (!countdown.isNullOrEmpty()) {
            // Non-numeric text falls back to 3, so "abc" gives 3 while "5" gives 5.
            countdown.toIntOrNull() ?: 3
        } else {
            3
        }
    }

    fun getAudioSource(): SimpleAudioSource {
        // With recording audio off, the MUTE index is used whatever index is saved; an index
        // matching no source gives MIC.
        val index = if (AppPrefs.getRecordAudio()) {
            val saved = AppPrefs.appPrefs.getInt("audio_source", SimpleAudioSource.MIC.index)
            saved
        } else {
            SimpleAudioSource.MUTE.index
        }

        return SimpleAudioSource.values()
            .find { it.index == index }
            ?: SimpleAudioSource.MIC
    }

    fun setAudioSource(source: SimpleAudioSource) {
        val saved = source.index
        val editor = AppPrefs.appPrefs.edit()
        // Choosing MUTE only clears the record-audio flag and keeps the old audio_source index;
        // the editor is still applied with no changes.
        if (saved == SimpleAudioSource.MUTE.index) {
            AppPrefs.setRecordAudio(false)
        } else {
            AppPrefs.setRecordAudio(true)
            editor.putInt("audio_source", saved)
        }
        editor.apply()
    }

    //是否在录屏过程中隐藏录屏悬浮窗，默认不隐藏
    fun isHideWindowInRecording(): Boolean {
        return prefs.getBoolean("hideWindowInRecording", false)
    }

    fun setHideWindowInRecording(hide: Boolean) {
        prefs.edit().putBoolean("hideWindowInRecording", hide).apply()
    }

    /**
     * Opened lazily on first access through ApplicationProvider's context, then reused by every
     * getter and setter.
     */
    val prefs: SharedPreferences by lazy {
        ApplicationProvider.getContext().getSharedPreferences("app_settings_pref", Context.MODE_PRIVATE)
    }
}
