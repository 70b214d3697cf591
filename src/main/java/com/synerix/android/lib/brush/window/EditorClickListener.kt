/*
 * Click handler whose behaviour depends on type: 0 hides the brush binding's confirmView, and any
 * other value clears the video listener of a MediaEditActivity and refreshes its entrance views.
 */
package com.synerix.android.lib.brush.window

import android.view.View
import com.synerix.android.lib.media.editor.ui.MediaEditActivity
import databinding.BrushBinding

class EditorClickListener(private val target: Any, private val type: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        // target is cast according to type, so passing the wrong kind of object throws
        // ClassCastException on click.
        when (type) {
            0 -> {
                val binding = target as BrushBinding
                binding.confirmView.visibility = View.GONE
            }

            else -> {
                val activity = target as MediaEditActivity
                activity.mBinding.recorderVideoView.setOnVideoListener(null)
                activity.refreshEntranceViews()
            }
        }
    }
}
