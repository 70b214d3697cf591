/*
 * Callback for one step of a batch delete. Each finished video is marked removed, and the fragment
 * calls doPerformBatchDelete with the rest, so the batch is deleted one item at a time. When write
 * consent is needed, the pending action restarts the batch from the videos not yet marked removed.
 */
package com.synerix.android.screen.recorder.ui.main

import android.content.IntentSender
import android.net.Uri
import callback.MediaOperateCallback
import com.synerix.android.lib.recorder.repair.RepairTool
import com.synerix.android.recorder.base.LatestDataMgr
import com.synerix.android.recorder.storage.media.MediaMp3
import com.synerix.android.recorder.storage.media.MediaVideo
import com.synerix.android.screen.recorder.ui.model.MediaVideoWrapper
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class VideosFragmentDoPerformBatchDeleteCallbackClosure(
    private val wrapper: MediaVideoWrapper,
    private val fragment: VideosFragment,
    private val videos: List<MediaVideoWrapper>,
    private val remaining: List<MediaVideoWrapper>
) : MediaOperateCallback {

    /**
     * Set once a consent dialog has been shown for this step, so a later success calls
     * updateSelection(false) before it moves on.
     */
    private var writeRequested = false

    override fun onVideo(video: MediaVideo) {

    }

    override fun onMp3(mp3: MediaMp3) {

    }

    override fun onFileUri(newUri: Uri) {
        fragment.isBusy = true
        LatestDataMgr.delete(wrapper.data.uri.toString())
        wrapper.remove = true
        // An empty remaining list means this was the last item. For example, when three videos are
        // deleted, only the third callback reaches the true branch.
        if (remaining.isEmpty()) {
            fragment.updateSelection(true)
        } else {
            if (writeRequested) {
                fragment.updateSelection(false)
            }
            fragment.doPerformBatchDelete(remaining)
        }

        fragment.isBusy = false

        fragment.lifecycleScope.launch(
            Dispatchers.Default,
            CoroutineStart.DEFAULT,
            { RepairTool.clearMediaCache(fragment.applicationContext, wrapper.data.uri) },
        )
    }

    override fun requestWritePermission(sender: IntentSender?, newUri: Uri) {
        writeRequested = true
        // The item takes the uri the consent applies to, so the retried batch carries the new uri
        // for it.
        wrapper.data.uri = newUri
        fragment.pendingAction = { fragment.doPerformBatchDelete(
            videos.filter { return@filter !it.remove }
        ) }
        // 109 is the request code of the write permission dialog
        fragment.activity?.startIntentSenderForResult(
            sender,
            109,
            null,
            0,
            0,
            0,
            null
        )
    }
}
