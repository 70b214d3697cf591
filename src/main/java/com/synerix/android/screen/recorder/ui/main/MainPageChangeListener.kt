/*
 * Reacts to main ViewPager page selection. Each selection logs the position when debug logging is
 * allowed and resets edit mode to Normal. It hides the trash tip when the selected tab is not the
 * video list, then logs a per-tab "show" analytics event. The pager position is used directly as
 * an index into MainTab's values.
 */
package com.synerix.android.screen.recorder.ui.main

import android.util.Log
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.synerix.android.recorder.base.AppLogger
import com.synerix.android.recorder.log.L
import com.synerix.android.screen.recorder.ui.base.MainTab
import analytics.EventTracker

/**
 * MainViewPager 页面改变
 */
class MainPageChangeListener(val activity: MainActivity) :
    ViewPager.OnPageChangeListener {
    override fun onPageScrollStateChanged(state: Int) {}

    override fun onPageSelected(position: Int) {
        if (AppLogger.isLoggable(3)) {
            val message = "onPageSelected position: $position"
            Log.d(MainActivity.TAG, message)
            if (AppLogger.debugEnabled) {
                L.log(MainActivity.TAG, message)
            }
        }
        // Resetting edit mode on every switch means selection mode never carries over from one tab
        // to the next.
        activity.setEditMode(EditMode.Normal)
        // This assumes pager positions match MainTab's declaration order. A position past the last
        // constant throws ArrayIndexOutOfBoundsException.
        val tab = MainTab.values()[position]

        // 切换tab 的时候隐藏 trashTip view
        if (tab != MainTab.VideoList) {
            // The visibility is written only when it changes. The tip is not re-shown when the
            // user returns to VideoList.
            if (activity.trashTipsLayout.visibility != View.GONE)
                activity.trashTipsLayout.visibility = View.GONE
        }

        when (tab) {
            MainTab.VideoList -> EventTracker.logEvent("r_5_2home_vid_show")
            MainTab.ImageList -> EventTracker.logEvent("r_5_2home_pic_show")
            MainTab.GifList -> EventTracker.logEvent("r_5_9home_gif_show")
            MainTab.Mp3List -> EventTracker.logEvent("r_5_11home_mp3_show")
            else -> {}
        }
    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
    }
}
