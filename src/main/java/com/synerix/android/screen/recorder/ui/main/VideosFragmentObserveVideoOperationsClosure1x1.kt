/*
 * Reacts to a video action event. Add or Trash events that carry uris reload only those videos and
 * then post a scroll to the top 100 ms later. Every other event reloads the full list. The method
 * ends by passing an Unset event to thisApply.
 */
package com.synerix.android.screen.recorder.ui.main

import android.util.Log
import androidx.datastore.preferences.protobuf.e1_2
import com.synerix.android.recorder.base.AppLogger
import com.synerix.android.recorder.base.app.VideoAction
import com.synerix.android.recorder.log.L
import com.google.android.gms.internal.ads.nk0
import events.VideoActionEvent

class VideosFragmentObserveVideoOperationsClosure1x1(
    private val fragment: VideosFragment,
    private val thisApply: androidx.lifecycle.y_2<VideoActionEvent>
) : (VideoActionEvent) -> Unit {

    override fun invoke(event: VideoActionEvent) {
        // Unset is ignored, so the Unset event sent at the end of this method causes no reload if
        // it reaches this callback again.
        if (event.action == VideoAction.Unset) {
            return
        }

        val tag = VideosFragment.TAG
        if (AppLogger.isLoggable(3)) {
            val message = "VideosFragment.setupObservers: receive $event  event, load videos"
            Log.d(tag, message)
            if (AppLogger.debugEnabled) {
                L.log(tag, message)
            }
        }
        // For example, Trash with two uris takes the partial path, while Trash with no uris, or
        // any other action, falls back to loadAllVideos.
        val shouldUpdateMediaStore =
            (event.action == VideoAction.Add || event.action == VideoAction.Trash)
                    && event.uris.isNotEmpty()
        if (shouldUpdateMediaStore) {
            val uris = event.uris
            val doneAction: () -> Unit = {
                fragment.binding?.recyclerView?.postDelayed(VideosScrollToTopTask(fragment), 100L)
            }
            val viewModel = fragment.getVideoViewModel()
            val context = fragment.applicationContext
            // only the videos behind the given uris are reloaded
            nk0.a(
                e1_2.c(viewModel),
                kotlinx.coroutines.g0_2.b,
                VideoViewModelLoadPartialVideosClosure(viewModel, uris, context, doneAction),
                2
            )
        } else {
            fragment.getVideoViewModel().loadAllVideos(fragment.applicationContext)
        }
        thisApply.j(VideoActionEvent(VideoAction.Unset))
    }
}
