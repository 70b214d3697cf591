/*
 * Handles the result of deleting one image during a batch delete. On success it removes the
 * image's URI from LatestDataMgr, marks the wrapper as removed, toggles its selection and passes
 * the remaining items back to ImagesFragment.performBatchDelete. When write access is needed, it
 * stores a pending action holding the full request list and launches the system prompt. The
 * needsPermission flag set there changes how the next success refreshes the selection. Video and
 * mp3 results are ignored.
 */
package com.synerix.android.screen.recorder.ui.main

import android.content.IntentSender
import android.net.Uri
import callback.MediaOperateCallback
import com.synerix.android.recorder.base.LatestDataMgr
import com.synerix.android.recorder.storage.media.MediaMp3
import com.synerix.android.recorder.storage.media.MediaVideo
import com.synerix.android.screen.recorder.ui.model.MediaImageWrapper

class ImagesFragmentDoPerformBatchDeleteCallbackClosure(
    private val imageWrapper: MediaImageWrapper,
    private val fragment: ImagesFragment,
    private val requestList: List<MediaImageWrapper>,
    private val remainingItems: List<MediaImageWrapper>
) : MediaOperateCallback {

    private var needsPermission = false

    override fun onVideo(video: MediaVideo) {

    }

    override fun onFileUri(newUri: Uri) {
        // This stays true while the item is processed, so
        // ImagesFragmentObserveImageOperationsClosure2 skips its isNew pass until the reset at the
        // end.
        fragment.shouldRefresh = true
        LatestDataMgr.delete(imageWrapper.data.uri.toString())
        imageWrapper.remove = true
        fragment.imageViewModel.toggleSelection(imageWrapper.data.id)

        if (remainingItems.isEmpty()) {
            fragment.refreshSelection(true)
        } else {
            if (needsPermission) {
                fragment.refreshSelection(false)
            }
            ImagesFragment.performBatchDelete(fragment, remainingItems)
        }

        fragment.shouldRefresh = false
    }

    override fun requestWritePermission(sender: IntentSender?, newUri: Uri) {
        needsPermission = true
        imageWrapper.data.uri = newUri

        fragment.pendingAction =
            ImagesFragmentDoPerformBatchDeleteCallbackRequestWritePermissionClosure1x1(fragment, requestList)
        // Ask the user for write access; the result comes back with request code 119
        fragment.activity?.startIntentSenderForResult(sender, 119, null, 0, 0, 0, null)
    }

    override fun onMp3(mp3: MediaMp3) {

    }
}
