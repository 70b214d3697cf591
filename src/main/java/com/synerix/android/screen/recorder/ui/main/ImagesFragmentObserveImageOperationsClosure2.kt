/*
 * Unless a batch delete has set shouldRefresh, this clears isNew on each listed image whose URI is
 * no longer in LatestDataMgr.latestImages. It reassigns the media list only when at least one flag
 * changed. The Int value received is not used.
 */
package com.synerix.android.screen.recorder.ui.main

import com.synerix.android.recorder.base.LatestDataMgr

internal class ImagesFragmentObserveImageOperationsClosure2(private val fragment: ImagesFragment): (Int?) -> Unit {
    override fun invoke(value: Int?) {
        if (!fragment.shouldRefresh) {
            val mediaList = fragment.imageViewModel.mediaList
            mediaList.value?.toMutableList()?.let { currentList ->
                val newUriSet = LatestDataMgr.latestImages.toList()
                var hasUpdates = false
                for ((_, wrapper) in currentList.withIndex()) {
                    // idHash is recomputed for every wrapper before the flag check, so it reflects
                    // the wrapper before isNew is cleared.
                    wrapper.idHash = wrapper.hashCode()
                    if (wrapper.isNew && wrapper.data.uri.toString() !in newUriSet) {
                        wrapper.isNew = false
                        hasUpdates = true
                    }
                }
                if (hasUpdates) {
                    mediaList.value = currentList
                }
            }
        }
    }
}
