/*
 * Callback that resumes playback by starting the player's recorder video view.
 */
package com.synerix.android.lib.media.editor.ui

class MediaPlayerActivityInitViewClosure6x1x2(private val activity: MediaPlayerActivity) : () -> Unit {
    override fun invoke() {
        activity.playerBinding.recorderVideoView.start()
    }
}
