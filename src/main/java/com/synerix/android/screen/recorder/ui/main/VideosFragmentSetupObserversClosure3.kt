/*
 * Handles a one-shot event that, in VideoEdit mode, moves every selected normal video to the
 * trash. Other modes are ignored, and the event is marked handled on its first delivery so later
 * deliveries do nothing.
 */
package com.synerix.android.screen.recorder.ui.main

import event.EventWrapper2

internal class VideosFragmentSetupObserversClosure3(private val fragment: VideosFragment) :
    (EventWrapper2<out EditMode>) -> Unit {
    override fun invoke(p0: EventWrapper2<out EditMode>) {
        val mode = p0.content
        if (mode == EditMode.VideoEdit) {
            // the event is consumed only once
            val content = if (p0.hasBeenHandled) {
                null
            } else {
                p0.hasBeenHandled = true
                mode
            }
            if (content != null) {
                val videoViewModel = fragment.videoViewModel
                val selectStates = videoViewModel.selectedStates
                val selected = videoViewModel.normalVideos.filter {
                    // Ids missing from selectedStates count as not selected.
                    selectStates[it.data.id] ?: false
                }
                    .toCollection(ArrayList())
                // No trash call is made when nothing is selected.
                if (selected.isNotEmpty()) {
                    fragment.moveVideosToTrash(selected)
                }
            }

        }
    }
}
