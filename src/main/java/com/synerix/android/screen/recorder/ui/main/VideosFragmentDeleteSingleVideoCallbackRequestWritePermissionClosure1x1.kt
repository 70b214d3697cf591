/*
 * Retries a single video delete with a new URI. It first stores the URI on the wrapper's data,
 * then calls MediaOperateImpl.delete with it, the same callback and the wrapper's id.
 */
package com.synerix.android.screen.recorder.ui.main

import android.net.Uri
import com.synerix.android.recorder.storage.impl.MediaOperateImpl
import com.synerix.android.recorder.storage.media.MediaType
import com.synerix.android.screen.recorder.ui.model.MediaVideoWrapper

internal class VideosFragmentDeleteSingleVideoCallbackRequestWritePermissionClosure1x1(
    private val wrapper: MediaVideoWrapper,
    private val newUri: Uri,
    private val fragment: VideosFragment,
    private val callback: VideosFragmentDeleteSingleVideoCallbackClosure
) : () -> Unit {
    override fun invoke() {
        // Setting the URI first means the wrapper's data already points at the URI being deleted
        // when the callback later reads it.
        wrapper.data.uri = newUri
        MediaOperateImpl.delete(
            fragment.applicationContext,
            newUri,
            MediaType.VIDEO,
            callback,
            wrapper.data.id
        )
    }
}
