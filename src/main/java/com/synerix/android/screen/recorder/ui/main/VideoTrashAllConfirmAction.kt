/*
 * Confirm action that dismisses its dialog, allowing state loss, and batch-deletes a copy of the
 * view model's trashed videos.
 */
package com.synerix.android.screen.recorder.ui.main

import com.synerix.android.recorder.base.ConfirmDialog

internal class VideoTrashAllConfirmAction(
    private val fragment: VideosFragment,
    private val dialog: ConfirmDialog
) : () -> Unit {
    override fun invoke() {
        dialog.dismissAllowingStateLoss()
        // The copy keeps the batch fixed if trashedVideos changes while the delete runs.
        fragment.doPerformBatchDelete(ArrayList(fragment.videoViewModel.trashedVideos))
    }
}
