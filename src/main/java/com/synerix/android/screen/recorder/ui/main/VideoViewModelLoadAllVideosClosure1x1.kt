/*
 * Coroutine body that rebuilds the whole list. The view model splits the wrappers, builds the
 * display list and refreshes each item's id hash. The result is then published to `videoList` and
 * the state flags are updated.
 */
package com.synerix.android.screen.recorder.ui.main

import com.synerix.android.recorder.base.VIEWSTATE
import com.synerix.android.screen.recorder.ui.model.MediaVideoWrapper
import kotlinx.coroutines.CoroutineScope

internal class VideoViewModelLoadAllVideosClosure1x1(
    private val viewModel: VideoViewModel,
    private val mediaVideoWrappers: List<MediaVideoWrapper>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A null list is treated as empty.
        viewModel.separateVideos(mediaVideoWrappers.orEmpty())
        viewModel.buildDisplayList().onEach {
            it.updateIdHash()
        }.also {
            viewModel.videoList.value = it
        }
        viewModel.viewState = VIEWSTATE.FINISHED
        // `viewState` was set to FINISHED just above, so this comparison is false and loading is
        // always cleared.
        viewModel.loadingState.value =
            viewModel.viewState == VIEWSTATE.LOADING && (mediaVideoWrappers?.size ?: 0) == 0
        viewModel.emptyState.value = viewModel.shouldShowEmpty(mediaVideoWrappers)
    }
}
