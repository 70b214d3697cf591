/*
 * Applies a select-all or deselect-all event to the normal videos, but only while the main edit
 * mode is VideoEdit.
 */
package com.synerix.android.screen.recorder.ui.main

import com.synerix.android.screen.recorder.ui.model.VideoItemType
import event.EventWrapper2

internal class VideosFragmentSetupObserversClosure4(private val fragment: VideosFragment) :
    (EventWrapper2<Boolean>) -> Unit {
    override fun invoke(p0: EventWrapper2<Boolean>) {
        val editMode = p0.content
        if (EditMode.VideoEdit == fragment.mainViewModel.editMode.value) {
            val videoViewModel = fragment.videoViewModel
            val selectAll = editMode
            val selectStates = videoViewModel.selectedStates
            // An empty list also skips the selection count and select-all state update.
            if (videoViewModel.normalVideos.isNotEmpty()) {
                videoViewModel.normalVideos.forEach {
                    // Only Video-type items follow the event's value. Every other type is forced
                    // to false, so select-all never marks them.
                    if (it.type == VideoItemType.Video) {
                        selectStates[it.data.id] = selectAll
                    } else {
                        selectStates[it.data.id] = false
                    }

                }
                // The count and select-all state are refreshed only after every state has been
                // written.
                EditMode.VideoEdit.selected.set(videoViewModel.getSelectedCount())
                videoViewModel.updateSelectAllState()
            }
        }
    }
}
