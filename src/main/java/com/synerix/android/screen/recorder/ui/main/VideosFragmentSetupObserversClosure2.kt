/*
 * Shows the thumbnail placeholder only when the observed video list is empty. An empty list also
 * clears LatestDataMgr, while a non-empty list leaves it untouched.
 */
package com.synerix.android.screen.recorder.ui.main

import android.view.View
import com.synerix.android.recorder.base.LatestDataMgr
import com.synerix.android.screen.recorder.ui.model.MediaVideoWrapper

internal class VideosFragmentSetupObserversClosure2(private val fragment: VideosFragment) :
    (List<MediaVideoWrapper>) -> Unit {
    override fun invoke(it: List<MediaVideoWrapper>) {
        fragment.binding?.thumbnailImage?.visibility =
            if (it.isNotEmpty()) View.GONE else View.VISIBLE
        if (it.isEmpty()) {
            LatestDataMgr.clear()
        }
    }
}
