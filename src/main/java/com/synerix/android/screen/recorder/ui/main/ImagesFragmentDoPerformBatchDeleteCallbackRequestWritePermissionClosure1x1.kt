/*
 * Callback that restarts the batch delete through performBatchDelete, passing only the images
 * whose remove flag is false.
 */
package com.synerix.android.screen.recorder.ui.main

import com.synerix.android.screen.recorder.ui.model.MediaImageWrapper

internal class ImagesFragmentDoPerformBatchDeleteCallbackRequestWritePermissionClosure1x1(
    val fragment: ImagesFragment,
    val images: List<MediaImageWrapper>
) : () -> Unit {
    override fun invoke() {
        ImagesFragment.performBatchDelete(
            fragment, images.filterNot { it.remove }
        )
    }
}
