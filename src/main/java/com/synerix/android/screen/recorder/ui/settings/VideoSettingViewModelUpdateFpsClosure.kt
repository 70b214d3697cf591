package com.synerix.android.screen.recorder.ui.settings

import android.os.Bundle

/**
 * Writes the FPS as a decimal string under "type" in the given bundle; for example, 60 becomes
 * "60".
 */
internal class VideoSettingViewModelUpdateFpsClosure(private val fps: Int) : (Bundle) -> Unit {

    override fun invoke(bundle: Bundle) {
        bundle.putString("type", fps.toString())
    }
}
