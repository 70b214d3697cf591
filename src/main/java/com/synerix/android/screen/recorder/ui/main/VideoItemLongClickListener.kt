/*
 * A long press on a video item toggles edit mode: it returns to normal if the view model is
 * already in select mode, and enters video edit otherwise.
 */
package com.synerix.android.screen.recorder.ui.main

import android.view.View

class VideoItemLongClickListener(private val holder: VideosFragment.VideoItemHolder, val fragment: VideosFragment) : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        // A missing view model leaves the press unconsumed by returning false.
        if (holder.binding.viewModel?.selectMode?.get() ?: return false) {
            (fragment.activity as? MainActivity)?.setEditMode(EditMode.Normal)
        } else {
            (fragment.activity as? MainActivity)?.setEditMode(EditMode.VideoEdit)
        }
        return true
    }
}
