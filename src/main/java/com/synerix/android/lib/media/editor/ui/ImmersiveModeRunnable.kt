package com.synerix.android.lib.media.editor.ui

import com.synerix.android.recorder.base.ImmersiveUtils

class ImmersiveModeRunnable(private val activity: MediaPlayerActivity) : Runnable {
    override fun run() {
        activity.run {
            if (isPortrait) {
                ImmersiveUtils.applyPortrait(this, window)
            } else {
                ImmersiveUtils.applyLandscape(this, window)
            }
        }
    }
}
