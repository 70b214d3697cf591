package com.synerix.android.lib.media.editor.ui

import android.view.View
import events.ActionChannels

class ImageShareClickListener(val activity: ImageEditActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        val currentUri = activity.currentUri
        if (currentUri != null) {
            val event = if (activity.isGif) {
                "r_6_0gif_preview_share"
            } else {
                "r_6_0image_player_share"
            }
            ActionChannels.shareChannel.value =
                ActionChannels.shareEvent(activity, currentUri, "image/*", event)
        }
    }
}
