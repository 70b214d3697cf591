package com.synerix.android.lib.media.editor.ui

import android.view.View
import events.ActionChannels

class ShareOrDismissClickListener(
    private val target: Any,
    private val type: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (type) {
            0 -> (target as MediaPlayerActivity).run {
                // The flags are set on the player before the share event is posted, and autoPlay
                // is set only if the video is playing at that moment.
                shareScheduled = true
                val binding = playerBinding
                val playerView = binding.recorderVideoView
                if (playerView.binding.videoView.isPlaying) {
                    playerView.autoPlay = true
                }
                ActionChannels.shareChannel.setValue(ActionChannels.shareEvent(this, editMediaUri, "video/*", "r_6_0video_player_share"))
            }
            else -> (target as androidx.appcompat.app.AlertDialog).run {
                dismiss()
            }
        }
    }
}
