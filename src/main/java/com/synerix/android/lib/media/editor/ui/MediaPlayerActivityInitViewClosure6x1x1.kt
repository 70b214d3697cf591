/*
 * Delete action for the player: clears autoPlay only while the video is playing, then deletes the
 * video, which also leaves the screen, and logs the event afterwards.
 */
package com.synerix.android.lib.media.editor.ui

import analytics.EventTracker

class MediaPlayerActivityInitViewClosure6x1x1(private val activity: MediaPlayerActivity) : () -> Unit {
    override fun invoke() {
        activity.playerBinding.recorderVideoView.apply {
            if (binding.videoView.isPlaying) {
                autoPlay = false
            }
        }
        activity.deleteVideo()
        EventTracker.logEvent("r_6_0video_player_delete")
    }
}
