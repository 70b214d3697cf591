/*
 * Routes the result of a video rename back to VideosFragment.onVideoRenamed with the wrapper and
 * the chosen name. A write-permission request instead stores a retry in the fragment and launches
 * the system sender from the fragment's activity.
 */
package com.synerix.android.screen.recorder.ui.main

import android.content.IntentSender
import android.net.Uri
import com.synerix.android.recorder.storage.media.MediaMp3
import com.synerix.android.recorder.storage.media.MediaVideo
import com.synerix.android.screen.recorder.ui.model.MediaVideoWrapper
import callback.MediaOperateCallback

class RenameCallback(
    private val wrapper: MediaVideoWrapper,
    private val fragment: VideosFragment,
    private val name: String
) : MediaOperateCallback {
    /**
     * MP3 results are ignored, because only video renames are handled here.
     */
    override fun onMp3(mp3: MediaMp3) {
    }

    override fun onVideo(video: MediaVideo) {
        // A media-store result supplies its own uri along with the video record.
        fragment.onVideoRenamed(wrapper, name, video.uri, video)
    }

    override fun onFileUri(newUri: Uri) {
        // A plain file result only has a uri, so the video record is passed as null.
        fragment.onVideoRenamed(wrapper, name, newUri, null)
    }

    override fun requestWritePermission(sender: IntentSender?, newUri: Uri) {
        // Stored before the retry is built, because RequestWritePermission reads wrapper.data.uri
        // only when it runs.
        wrapper.data.uri = newUri

        // The retry reuses this same callback, so a second permission prompt assigns a new
        // pendingAction over the old one.
        fragment.pendingAction = RequestWritePermission(fragment, wrapper, name, this)
        fragment.activity?.startIntentSenderForResult(
            sender, 109, null, 0, 0, 0, null
        )

    }

}
