/*
 * On playback completion, sets the activity's progress to the full duration, then pauses and drops
 * the activity's video view.
 */
package com.synerix.android.lib.recorder.ui.glance

import android.media.MediaPlayer
import android.widget.VideoView

class VideoCompletionListener(
    private val activity: BaseVideoGlanceActivity,
    private val videoView: VideoView,
) : MediaPlayer.OnCompletionListener {
    override fun onCompletion(mp: MediaPlayer) {
        activity.progress = videoView.duration
        // Uses the activity's own field, not the constructor view, and safe-calls it because it
        // may already be null.
        activity.videoView?.pause()
        activity.videoView = null
    }
}
