/*
 * Defers a batch delete: when invoked, it passes the captured fragment and image list to
 * ImagesFragment.performBatchDelete.
 */
package com.synerix.android.screen.recorder.ui.main

import com.synerix.android.screen.recorder.ui.model.MediaImageWrapper

internal class ImagesFragmentOnBatchDeleteClickClosure1x1x1(private val fragment: ImagesFragment, private val list: List<MediaImageWrapper>): () -> Unit {
    override fun invoke() {
        ImagesFragment.performBatchDelete(fragment, list)
    }
}
