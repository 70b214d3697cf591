package com.synerix.android.screen.recorder.ui.settings

import android.os.Bundle
import com.synerix.android.recorder.base.config.VideoQualityMode

/**
 * Writes the quality mode's model string under "type" in the given bundle.
 */
internal class VideoSettingViewModelUpdateQualityModeClosure(private val mode: VideoQualityMode) : (Bundle) -> Unit {

    override fun invoke(bundle: Bundle) {
        bundle.putString("type", mode.model)
    }
}
