/*
 * Plays a bounded preview for the glance video: it resumes at the activity's saved progress and
 * advances that progress in 50 ms steps until a limit is reached.
 */
package com.synerix.android.lib.recorder.ui.glance

import android.media.MediaPlayer
import android.widget.VideoView
import com.synerix.android.lib.feedback.Utf8Util
import kotlinx.coroutines.CoroutineScope

internal class BaseVideoGlanceActivitySetupVideoViewClosure1x1x1(
    private val videoView: VideoView,
    private val activity: BaseVideoGlanceActivity,
    private val player: MediaPlayer
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val videoDuration = videoView.duration
        // Progress is clamped to the duration first, and a seek happens only for a position past
        // zero.
        activity.progress = activity.progress.coerceAtMost(videoDuration)
        if (activity.progress > 0) {
            player.seekTo(activity.progress)
        }
        // For a 12000 ms video at progress 2000 the limit is 5000, so leftStep is 3000 and the
        // loop runs 60 steps; a 3000 ms video caps the limit at 3000.
        val maxLoopDuration = 5000.coerceAtMost(videoDuration)
        var leftStep = maxLoopDuration - activity.progress
        val lastVideoView = activity.videoView ?: return
        // The view's hash identifies it; if another view replaces it, the loop returns without
        // pausing or clearing.
        val hashCode = lastVideoView.hashCode()
        // Plays at most the first five seconds, stopping early if the view was replaced
        while (leftStep > 0) {
            val videoView2 = activity.videoView ?: break
            if (hashCode != videoView2.hashCode()) {
                return
            }
            Utf8Util.waitMillis(50L)
            leftStep -= 50
            activity.progress = (activity.progress + 50).coerceAtMost(videoDuration)
        }
        // Reaching the limit, or finding the view null, leads here to pause and clear the shared
        // view.
        activity.videoView?.pause()
        activity.videoView = null
    }
}
