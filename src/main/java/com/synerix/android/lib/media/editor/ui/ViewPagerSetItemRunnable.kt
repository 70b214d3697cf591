package com.synerix.android.lib.media.editor.ui

class ViewPagerSetItemRunnable(val activity: ImageEditActivity, val position: Int) : Runnable {
    override fun run() {
        activity.binding.pager.setCurrentItem(position, false)
    }
}
