/*
 * Clears the new flag on videos whose uri is no longer among LatestDataMgr's recent uris. The pass
 * is skipped while the fragment is busy, and it returns early when videoList.d() gives null.
 */
package com.synerix.android.screen.recorder.ui.main

import com.synerix.android.recorder.base.LatestDataMgr

class VideosFragmentObserveVideoOperationsClosure2(private val fragment: VideosFragment) : (Int?) -> Unit {

    override fun invoke(integer: Int?) {
        if (!fragment.isBusy) {
            val viewModel = fragment.getVideoViewModel()
            val videoList = viewModel.videoList.d() ?: return
            val copyVideos = videoList.toMutableList()
            val latestVideos = LatestDataMgr.latestUris.toList()
            var hasRemovedItem = false
            for (video in copyVideos) {
                // The copy holds the same item objects, so the hash and flag changes land on the
                // original items. The copy goes to videoList.j only when a flag was cleared.
                video.updateIdHash()
                if (video.isNew && !latestVideos.contains(
                        video.data.uri.toString()
                    )
                ) {
                    video.isNew = false
                    hasRemovedItem = true
                }
            }
            if (hasRemovedItem) {
                viewModel.videoList.j(copyVideos)
            }
        }
    }
}
