/*
 * Declares the recorder configuration callers read: frame rate, quality and quality mode, audio
 * source and whether audio is on, plus resolution and orientation lookups that take a Context.
 * Besides setOnboardingDone, every member returns a value, so the interface alone says nothing
 * about where the values are stored.
 */
package app.recorder.state

import android.content.Context
import com.synerix.android.lib.recorder.config.VideoFPS
import com.synerix.android.lib.recorder.config.VideoQuality
import com.synerix.android.lib.recorder.config.VideoResolution
import com.synerix.android.recorder.base.app.SimpleAudioSource
import com.synerix.android.recorder.base.config.VideoOrientation
import com.synerix.android.recorder.base.config.VideoQualityMode

interface RecorderSettings {

    val isHighQuality: Boolean

    val fps: VideoFPS

    fun getResolution(context: Context): VideoResolution

    val qualityMode: VideoQualityMode

    fun getOrientation(context: Context): VideoOrientation

    fun getScreenResolution(context: Context): VideoResolution

    val quality: VideoQuality

    val audioSource: SimpleAudioSource

    fun isAudioEnabled(): Boolean

    fun setOnboardingDone()

    fun getSettingsResolution(context: Context): VideoResolution

}
