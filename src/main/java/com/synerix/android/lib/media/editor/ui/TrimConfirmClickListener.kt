/*
 * Trim confirm listener: it detaches the video listener from the editor's player view, then
 * refreshes the activity's entrance views.
 */
package com.synerix.android.lib.media.editor.ui

import android.view.View

class TrimConfirmClickListener(private val activity: MediaEditActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        val editActivity = activity
        val binding = editActivity.mBinding
        binding.recorderVideoView.setOnVideoListener(null)
        editActivity.refreshEntranceViews()
    }
}
