/*
 * Callback for deleting one video. When the delete resolves to a uri, it removes the item from the
 * recent list and from the grid, refreshes the storage indicator, and clears cached repair data on
 * a background dispatcher. If writing needs user consent, it first stores a follow-up action on
 * the fragment and then opens the system consent dialog from the activity.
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

class VideosFragmentDeleteSingleVideoCallbackClosure(
    private val fragment: VideosFragment,
    private val wrapper: MediaVideoWrapper
) : MediaOperateCallback {

    override fun onVideo(video: MediaVideo) {

    }

    override fun onMp3(mp3: MediaMp3) {

    }

    override fun onFileUri(newUri: Uri) {
        val fragment = fragment
        val wrapper = wrapper
        // isBusy is raised around the list edit, so VideosFragmentObserveVideoOperationsClosure2
        // skips its new-flag pass while this removal runs.
        fragment.isBusy = true
        LatestDataMgr.delete(wrapper.data.uri.toString())

        val binding = fragment.binding
        // The view model changes only when the grid shows the videos adapter. With any other
        // adapter, only the recent list and the storage indicator change.
        if (binding?.recyclerView?.adapter is VideosFragment.VideosAdapter) {
            fragment.videoViewModel.deleteItems(arrayListOf(wrapper))
        }
        fragment.updateSDCardProgress()
        fragment.isBusy = false

        fragment.lifecycleScope.launch(
            Dispatchers.Default,
            CoroutineStart.DEFAULT,
            { RepairTool.clearMediaCache(fragment.applicationContext, wrapper.data.uri) },
        )
    }

    override fun requestWritePermission(sender: IntentSender?, newUri: Uri) {
        fragment.pendingAction =
            VideosFragmentDeleteSingleVideoCallbackRequestWritePermissionClosure1x1(wrapper, newUri, fragment, this)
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
