/*
 * Delete button on a single trash item. It logs the event, then shows a ConfirmDialog from "trash"
 * whose confirm action holds the fragment and this one video.
 */
package com.synerix.android.screen.recorder.ui.main

import android.view.View
import com.synerix.android.recorder.base.ConfirmDialog
import com.synerix.android.screen.recorder.ui.model.MediaVideoWrapper
import analytics.EventTracker

class VideoTrashDeleteClickListener(
    val fragment: VideosFragment,
    val videoData: MediaVideoWrapper,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        EventTracker.logEvent("r_5_1_1home_trash_delete_del")
        val ft = fragment.childFragmentManager.beginTransaction()
        val confirmDialog = ConfirmDialog().apply {
            from = "trash"
            onConfirm = VideoTrashConfirmAction(fragment, videoData)
        }
        // The tag "confirm_dialog" is shared with the delete-all path.
        ft.add(confirmDialog, "confirm_dialog").commitAllowingStateLoss()
    }
}
