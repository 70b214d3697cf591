/*
 * Filter predicate that keeps an image only when its URI is not in SharedState.pendingItems; a
 * null pendingItems keeps every image.
 */
package com.synerix.android.screen.recorder.ui.main

import com.synerix.android.lib.media.editor.model.SharedState
import com.synerix.android.screen.recorder.ui.model.MediaImageWrapper

internal object ImagesFragmentOnActivityResultNewListClosure1x1x1: (MediaImageWrapper) -> Boolean {
    override fun invoke(wrapper: MediaImageWrapper): Boolean {
        return !(SharedState.pendingItems?.contains(wrapper.data.uri) ?: false)
    }
}
