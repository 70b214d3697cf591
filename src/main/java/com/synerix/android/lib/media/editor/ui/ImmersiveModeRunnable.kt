/*
 * Runnable that sets the player's system UI from isPortrait each time it runs: bars are shown in
 * portrait and hidden otherwise.
 */
package com.synerix.android.lib.media.editor.ui

import com.synerix.android.recorder.base.hideSystemUi
import com.synerix.android.recorder.base.showSystemUi

class ImmersiveModeRunnable(private val activity: MediaPlayerActivity) : Runnable {
    override fun run() {
        activity.run {
            if (isPortrait) {
                showSystemUi(this, window)
            } else {
                hideSystemUi(this, window)
            }
        }
    }
}
