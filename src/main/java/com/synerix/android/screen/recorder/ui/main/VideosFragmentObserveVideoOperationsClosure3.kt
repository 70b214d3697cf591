/*
 * Reacts to a true flag by leaving ad mode and rebuilding the video list; null or false does
 * nothing.
 */
package com.synerix.android.screen.recorder.ui.main

internal class VideosFragmentObserveVideoOperationsClosure3(private val fragment: VideosFragment) :
    (Boolean?) -> Unit {
    override fun invoke(p0: Boolean?) {
        if (p0 == true) {
            fragment.isVipAdMode = false
            val videoViewModel = fragment.videoViewModel
            val g1 = videoViewModel.videoList
            val oldList = g1.d()
            // A null or empty list has nothing to rebuild.
            if (oldList.isNullOrEmpty()) {
                return
            } else {

                val videoOld =
                    oldList.toList().filter { it.type != com.synerix.android.screen.recorder.ui.model.VideoItemType.Ad }
                // If no item has the Ad type, the list is left untouched: 5 items with none of
                // type Ad give sizes 5 and 5.
                if (videoOld.size == oldList.size) return
                val current = g1.d()
                current?.forEach { it.updateIdHash() }
                // Id hashes are refreshed on the current items before the display list is rebuilt
                // and handed back to g1.
                val nList = videoViewModel.buildDisplayList()
                g1.j(nList)
            }


        }
    }
}
