/*
 * Retries a video rename once write access has been granted. It calls MediaOperateImpl.rename with
 * the wrapper's current uri, the kept name, the video id and the original RenameCallback.
 */
package com.synerix.android.screen.recorder.ui.main

import com.synerix.android.recorder.storage.impl.MediaOperateImpl
import com.synerix.android.recorder.storage.media.MediaType
import com.synerix.android.screen.recorder.ui.model.MediaVideoWrapper

internal class RequestWritePermission(
    private val fragment: VideosFragment,
    private val wrapper: MediaVideoWrapper,
    private val name: String,
    private val callback: RenameCallback
) : () -> Unit {
    /**
     * The uri is read at call time, so it is the one RenameCallback stored when the permission was
     * requested.
     */
    override fun invoke() {
        MediaOperateImpl.rename(
            fragment.applicationContext,
            wrapper.data.uri,
            name,
            MediaType.VIDEO,
            callback,
            wrapper.data.id
        )
    }
}
