/*
 * Recover button on a trash item: logs the event, then asks the holder's view model to restore a
 * one-item list holding this video.
 */
package com.synerix.android.screen.recorder.ui.main

import android.view.View
import com.synerix.android.screen.recorder.ui.model.MediaVideoWrapper
import analytics.EventTracker

class VideoTrashRecoverClickListener(
    val holder: VideosFragment.TrashItemHolder,
    val fragment: VideosFragment,
    val videoData: MediaVideoWrapper,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        EventTracker.logEvent("r_5_1_1home_trash_recover")
        holder.viewModel.restoreItems(fragment.requireContext(), arrayListOf(videoData))
    }
}
