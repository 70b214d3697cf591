/*
 * A tap on a video item opens sharing through the view model under the new UI, and the fragment's
 * edit flow otherwise. An item with no bound video is ignored.
 */
package com.synerix.android.screen.recorder.ui.main

import android.view.View
import settings.AppSettings

class VideoItemClickListener(val holder: VideosFragment.VideoItemHolder, val fragment: VideosFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val video = holder.binding.mediaVideo ?: return
        if (AppSettings.showNewUi) {
            fragment.videoViewModel.onShareClicked(v!!, video)
        } else {
            fragment.editVideo(video)
        }
    }
}
