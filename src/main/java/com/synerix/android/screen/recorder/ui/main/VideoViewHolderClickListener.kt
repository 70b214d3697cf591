/*
 * Click on a video item. It turns off clicks on the title text, then launches VideoItemBindAction
 * on the fragment's lifecycle scope with the fragment, the video, the clicked view and the holder.
 */
package com.synerix.android.screen.recorder.ui.main

import android.view.View
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class VideoViewHolderClickListener(val holder: VideosFragment.VideoItemHolder, val fragment: VideosFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val databinding = holder.binding
        val video = databinding.mediaVideo ?: return
        databinding.titleText.isClickable = false
        fragment.run {
            // Dispatchers.Main.immediate starts the block at once when already on the main thread.
            // lifecycleScope cancels the block when the fragment is destroyed.
            lifecycleScope.launch(Dispatchers.Main.immediate, block = VideoItemBindAction(this, video, v!!, holder))
        }
    }
}
