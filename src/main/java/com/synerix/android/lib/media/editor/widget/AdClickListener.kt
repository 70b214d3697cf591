package com.synerix.android.lib.media.editor.widget

import android.view.View
import androidx.appcompat.app.d_2
import common.ActionChannels
import com.synerix.android.screen.recorder.ui.main.VideosFragment

class AdClickListener(val target: Any, val type: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (type) {
            0 -> (target as RecorderVideoView).apply {
                ActionChannels.videoActionChannel.k(
                    ActionChannels.adEvent(context, "video_watermark")
                )

            }
            1 -> (target as d_2).apply {
                dismiss()
            }
            else -> (target as VideosFragment).apply {
                ActionChannels.videoActionChannel.k(ActionChannels.adEvent(requireContext(), "homeAd"))
            }
        }
    }
}
