/*
 * Implements RecorderSettings by reading SettingsPref and AppPrefs on each access, with nothing
 * cached. Resolution is the one derived value: the saved choice is capped by the screen's shorter
 * side. getScreenResolution returns that capped value, while getSettingsResolution returns the
 * saved one unchanged.
 */
package com.synerix.android.screen.recorder.util

import android.content.Context
import com.synerix.android.lib.recorder.util.getScreenHeight
import com.synerix.android.lib.recorder.util.getScreenWidth
import com.synerix.android.lib.recorder.config.VideoFPS
import com.synerix.android.lib.recorder.config.VideoQuality
import com.synerix.android.lib.recorder.config.VideoResolution
import com.synerix.android.recorder.base.app.AppPrefs
import com.synerix.android.recorder.base.app.SimpleAudioSource
import com.synerix.android.recorder.base.config.VideoOrientation
import com.synerix.android.recorder.base.config.VideoQualityMode
import com.synerix.android.screen.recorder.ui.settings.SettingsPref
import app.recorder.state.RecorderSettings

class SettingsRecorderConfig : RecorderSettings {

    /**
     * High quality reports the record-audio preference, not any quality setting.
     */
    override val isHighQuality: Boolean
        get() = isAudioEnabled()

    override fun isAudioEnabled(): Boolean {
        return AppPrefs.getRecordAudio()
    }

    override val fps: VideoFPS get() {
        return SettingsPref.getFps()
    }

    override fun getResolution(context: Context): VideoResolution {
        val settingResolution = SettingsPref.getResolution()
        // Picks the first VideoResolution in declaration order whose resolution is at least the
        // shorter screen side, and falls back to K2 when none is large enough.
        val screenLimitResolution = minOf(getScreenWidth(context), getScreenHeight(context)).let { w ->
            VideoResolution.values().find {
                it.resolution >= w
            } ?: VideoResolution.K2
        }
        // Only a saved value above the cap is replaced. For example, with a cap whose resolution
        // is 1080, a saved 1440 returns the cap, while a saved 720 is kept.
        return if (settingResolution.resolution > screenLimitResolution.resolution) {
            screenLimitResolution
        } else {
            settingResolution
        }
    }

    override val qualityMode: VideoQualityMode get() {
        return SettingsPref.getQualityMode()
    }

    override fun getOrientation(context: Context): VideoOrientation {
        return SettingsPref.getOrientation()
    }

    override fun setOnboardingDone() {
        AppPrefs.setOnboardingDone(true)
    }

    override fun getScreenResolution(context: Context): VideoResolution {
        return getResolution(context)
    }

    override fun getSettingsResolution(context: Context): VideoResolution {
        return SettingsPref.getResolution()
    }

    override val quality: VideoQuality get() {
        val str = SettingsPref.prefs.getString("quality", null)
        return if (str.isNullOrEmpty()) {
            VideoQuality.Auto
        } else {
            // A stored string that is not a number, or matches no VideoQuality, makes first throw
            // NoSuchElementException.
            VideoQuality.values().first { it.quality == str.toIntOrNull() }
        }
    }

    override val audioSource: SimpleAudioSource get() {
        return SettingsPref.getAudioSource()
    }
}
