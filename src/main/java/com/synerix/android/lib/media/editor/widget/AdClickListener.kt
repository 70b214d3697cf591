/*
 * Click handler that picks its action by the numeric type given at construction and casts the
 * target to match: it posts a "video_watermark" or "homeAd" event on ActionChannels.vipPageEvent,
 * or dismisses a dialog.
 */
package com.synerix.android.lib.media.editor.widget

import android.view.View
import androidx.appcompat.app.AlertDialog
import events.ActionChannels
import com.synerix.android.screen.recorder.ui.main.VideosFragment

/**
 * A target whose class does not match type throws ClassCastException on click.
 */
class AdClickListener(val target: Any, val type: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (type) {
            0 -> (target as RecorderVideoView).apply {
                ActionChannels.vipPageEvent.setValue(
                    ActionChannels.createEvent(context, "video_watermark")
                )

            }
            1 -> (target as AlertDialog).apply {
                dismiss()
            }
            else -> (target as VideosFragment).apply {
                ActionChannels.vipPageEvent.setValue(ActionChannels.createEvent(requireContext(), "homeAd"))
            }
        }
    }
}
