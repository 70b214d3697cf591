/*
 * Jumps the videos list to its first item with no animation. It acts only when the binding exists,
 * the list is attached to a window and the adapter has at least one item.
 */
package com.synerix.android.screen.recorder.ui.main

class VideosScrollToTopTask(private val fragment: VideosFragment) : Runnable {
    override fun run() {
        val binding = fragment.binding
        binding?.recyclerView?.let { recyclerView ->
            if (recyclerView.isAttachedToWindow) {
                if ((recyclerView.adapter?.itemCount ?: 0) > 0) {
                    recyclerView.scrollToPosition(0)
                }
            }
        }
    }
}
