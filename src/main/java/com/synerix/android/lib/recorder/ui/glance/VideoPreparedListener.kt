/*
 * Once the player is prepared, mutes both channels. It then launches a coroutine in the activity's
 * lifecycle scope, which runs a setup block with the video view, activity and player and is
 * cancelled when that lifecycle is destroyed.
 */
package com.synerix.android.lib.recorder.ui.glance

import android.media.MediaPlayer
import android.widget.VideoView
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class VideoPreparedListener(
    private val activity: BaseVideoGlanceActivity,
    private val videoView: VideoView,
) : MediaPlayer.OnPreparedListener {
    override fun onPrepared(player: MediaPlayer) {
        player.setVolume(0F, 0F)
        activity.lifecycleScope.launch(
            block = BaseVideoGlanceActivitySetupVideoViewClosure1x1x1(videoView, activity, player)
        )
    }
}
