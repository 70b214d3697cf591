/*
 * Jumps the image pager to position without a scroll animation, for posting to run later.
 */
package com.synerix.android.lib.media.editor.ui

class ViewPagerSetItemRunnable(val activity: ImageEditActivity, val position: Int) : Runnable {
    override fun run() {
        activity.binding.imgVp.setCurrentItem(position, false)
    }
}
