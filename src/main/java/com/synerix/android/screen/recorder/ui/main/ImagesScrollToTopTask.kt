/*
 * Smooth-scrolls the images list back to its first item, but only when the list is attached to a
 * window and its adapter has at least one item.
 */
package com.synerix.android.screen.recorder.ui.main

class ImagesScrollToTopTask(val fragment: ImagesFragment) : Runnable {
    override fun run() {
        if (fragment.binding?.itemList?.isAttachedToWindow == true) {
            val count = fragment.binding?.itemList?.adapter?.itemCount ?: 0
            if (count > 0) {
                fragment.binding?.itemList?.smoothScrollToPosition(0)
            }
        }
    }
}
