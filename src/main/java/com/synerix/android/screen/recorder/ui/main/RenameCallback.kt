package com.synerix.android.screen.recorder.ui.main

import android.content.IntentSender
import android.net.Uri
import com.synerix.android.recorder.storage.media.MediaMp3
import com.synerix.android.recorder.storage.media.MediaVideo
import com.synerix.android.screen.recorder.ui.model.MediaVideoWrapper
import storage.MediaOperateCallback

class RenameCallback(
    private val wrapper: MediaVideoWrapper,
    private val fragment: VideosFragment,
    private val name: String
) : MediaOperateCallback {
    override fun onAudioRenamed(mp3: MediaMp3) {
    }

    override fun onVideoRenamed(video: MediaVideo) {
        fragment.updateRenamedVideo(wrapper, name, video.uri, video)
    }

    override fun onRenameUriGranted(newUri: Uri) {
        fragment.updateRenamedVideo(wrapper, name, newUri, null)
    }

    override fun onWritePermissionRequired(sender: IntentSender, newUri: Uri) {
        wrapper.video.uri = newUri

        fragment.pendingAction = RequestWritePermission(fragment, wrapper, name, this)
        fragment.activity?.startIntentSenderForResult(
            sender, 109, null, 0, 0, 0, null
        )

    }

}
