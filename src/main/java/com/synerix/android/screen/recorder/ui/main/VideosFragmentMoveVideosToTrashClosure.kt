/*
 * Fills an event bundle with the number of videos being trashed and the source "home"; an empty
 * list gives num 0.
 */
package com.synerix.android.screen.recorder.ui.main

import android.os.Bundle
import com.synerix.android.screen.recorder.ui.model.MediaVideoWrapper

class VideosFragmentMoveVideosToTrashClosure(private val toTrashVideos: List<MediaVideoWrapper>) :
    (Bundle) -> Unit {

    override fun invoke(bundle: Bundle) {
        bundle.putInt("num", toTrashVideos.size)
        bundle.putString("from", "home")
    }
}
