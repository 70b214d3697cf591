/*
 * Confirm action that deletes one video through MediaOperateImpl by the wrapper's URI and id. The
 * result goes to a callback closure that holds the fragment and the wrapper, so it can be handled
 * for that item.
 */
package com.synerix.android.screen.recorder.ui.main

import com.synerix.android.recorder.storage.impl.MediaOperateImpl
import com.synerix.android.recorder.storage.media.MediaType
import com.synerix.android.screen.recorder.ui.model.MediaVideoWrapper

internal class VideoTrashConfirmAction(
    private val fragment: VideosFragment,
    private val wrapper: MediaVideoWrapper
) : () -> Unit {
    override fun invoke() {
        MediaOperateImpl.delete(
            fragment.applicationContext,
            wrapper.data.uri,
            MediaType.VIDEO,
            VideosFragmentDeleteSingleVideoCallbackClosure(fragment, wrapper),
            wrapper.data.id
        )
    }
}
