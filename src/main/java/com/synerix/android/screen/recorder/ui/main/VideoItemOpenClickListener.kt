/*
 * Handles a tap on a video item. In select mode it flips the item's selection and refreshes the
 * counts. Otherwise it opens a repaired-state-0 video in the media editor, clears its new mark and
 * records its URI as viewed.
 */
package com.synerix.android.screen.recorder.ui.main

import android.content.Intent
import android.view.View
import com.synerix.android.lib.media.editor.MediaEditor
import com.synerix.android.lib.media.editor.bean.MediaEditorWrapper
import com.synerix.android.recorder.base.LatestDataMgr
import com.synerix.android.recorder.base.app.RecorderBean
import analytics.EventTracker

class VideoItemOpenClickListener(val holder: VideosFragment.VideoItemHolder, val fragment: VideosFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val videoData = holder.binding.mediaVideo ?: return
        val videoViewModel = holder.binding.viewModel ?: return
        if (videoViewModel.selectMode.get()) {
            videoViewModel.run {
                // A missing entry counts as unselected, so the first tap on an item selects it.
                selectedStates[videoData.data.id] = !(selectedStates[videoData.data.id] ?: false)
                // The count is stored in the VideoEdit mode's selected field, and the select-all
                // state is refreshed after it.
                EditMode.VideoEdit.selected.set(getSelectedCount())
                updateSelectAllState()
            }
        } else {
            // only videos whose repair state is 0 can be opened
            if (videoData.data.repairState != 0) {
                return
            }
            EventTracker.logEvent("r_5_1home_video_tap")
            val mediaVideo = videoData.data
            // The second argument is 0 when the video is wider than tall and 1 otherwise. For
            // example, 1920x1080 gives 0, while a square 1080x1080 gives 1.
            val bean = RecorderBean(
                mediaVideo.uri,
                if (mediaVideo.width > mediaVideo.height) 0 else 1,
                mediaVideo.name,
                null
            )
            MediaEditor.getEditor().launch(fragment.requireContext(), MediaEditorWrapper(bean, true), Intent())
            // isBusy is true only while the badge update and view marking below run in this same
            // call.
            fragment.isBusy = true
            if (videoData.isNew) {
                // isNew is cleared before updateItem, so the adapter receives the item with its
                // flag already false.
                videoData.isNew = false
                (fragment.binding?.recyclerView?.adapter as? VideosFragment.VideosAdapter)?.updateItem(videoData)
            }
            LatestDataMgr.markViewed(mediaVideo.uri.toString())
            fragment.isBusy = false
        }
    }
}
