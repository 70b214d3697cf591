/*
 * Restores the view model's pendingItems with the fragment's context, then hides the activity's
 * trash tips layout.
 */
package com.synerix.android.screen.recorder.ui.main

import android.view.View

class VideoClearClickListener(
    val fragment: VideosFragment,
    val mainActivity: MainActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val videoViewModel = fragment.videoViewModel
        val requireContext = fragment.requireContext()
        videoViewModel.restoreItems(requireContext, fragment.videoViewModel.pendingItems)
        // 8 is View.GONE.
        mainActivity.trashTipsLayout.setVisibility(8)
    }
}
