/*
 * Binding helpers for video list items: a rounded background chosen by the item's position type, a
 * selected state, and a minutes:seconds duration label.
 */
package com.synerix.android.screen.recorder.util

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.synerix.android.screen.recorder.ui.model.MediaVideoWrapper
import com.synerix.android.screen.recorder.ui.model.TabItemBgType
import java.text.DecimalFormat
import java.text.NumberFormat
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

val TAG = "MAIN_" + "ViewBinds"

fun setItemBackground(layout: ConstraintLayout, mediaVideoWrapper: MediaVideoWrapper) {
    // Top, Middle and Bottom get the rounding for their position; any other bgType gets the fully
    // rounded background.
    when (mediaVideoWrapper.bgType) {
        TabItemBgType.Top -> layout.setBackgroundResource(R.drawable.video_item_top_round_bg)
        TabItemBgType.Middle -> layout.setBackgroundResource(R.drawable.video_item_middle_round_bg)
        TabItemBgType.Bottom -> layout.setBackgroundResource(R.drawable.video_item_bottom_round_bg)
        else -> layout.setBackgroundResource(R.drawable.video_item_round_bg)
    }
}

fun setViewSelected(view: View, selected: Boolean) {
    view.isSelected = selected
}

@SuppressLint("SetTextI18n")
fun setDurationText(textView: TextView, duration: Long) {
    // The duration is in milliseconds. "#00" pads to two digits and minutes never roll over into
    // hours, so 125000 gives "02:05" and 3725000 gives "62:05".
    val nf: NumberFormat = DecimalFormat("#00")
    textView.text = nf.format(duration / 1000 / 60) + ":" +
            nf.format(duration / 1000 % 60)
}
