package com.synerix.android.screen.recorder.ui.settings

import android.os.Bundle
import com.synerix.android.lib.recorder.config.VideoResolution

/**
 * Writes the resolution's label under "type" in the given bundle. This is the same label the
 * resolution listeners match on.
 */
internal class VideoSettingViewModelUpdateResolutionClosure(private val resolution: VideoResolution) : (Bundle) -> Unit {

    override fun invoke(bundle: Bundle) {
        bundle.putString("type", resolution.label)
    }
}
