/*
 * Runnable that hides the mute hint of a RecorderVideoView when it runs.
 */
package com.synerix.android.lib.media.editor.widget

import android.view.View

class VolumeHintHideTask(private val view: RecorderVideoView) : Runnable {

    override fun run() {
        view.binding.muteHint.visibility = View.GONE
    }
}
