package com.synerix.android.lib.recorder.ui.glance

import android.media.MediaPlayer
import android.widget.VideoView
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.internal.ads.nk0

class VideoPreparedListener(
    private val activity: BaseVideoGlanceActivity,
    private val videoView: VideoView,
) : MediaPlayer.OnPreparedListener {
    override fun onPrepared(player: MediaPlayer) {
        player.setVolume(0F, 0F)
        nk0.a(
            activity.lifecycleScope,
            null,
            BaseVideoGlanceActivitySetupVideoViewClosure1x1x1(videoView, activity, player),
            3
        )
    }
}
