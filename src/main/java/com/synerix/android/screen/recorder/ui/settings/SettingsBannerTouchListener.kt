/*
 * Pauses banner auto-scroll while a finger is on the pager and reschedules it 3000 ms after
 * release or cancel.
 */
package com.synerix.android.screen.recorder.ui.settings

import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager
import com.synerix.android.screen.recorder.ui.view.banner.BannerViewPager

class SettingsBannerTouchListener(
    private val settingsActivity: SettingsActivity
) : BannerViewPager.TouchListener {
    override fun onTouch(viewPager: ViewPager?, event: MotionEvent) {
        // Move events change nothing; ACTION_DOWN removes the pending autoScrollTask so a
        // scheduled scroll does not fire during the touch.
        val enableAutoScroll = event?.action == MotionEvent.ACTION_UP
                || event?.action == MotionEvent.ACTION_CANCEL
        if (enableAutoScroll) settingsActivity.apply {
            setBinding.bannerPager.postDelayed(autoScrollTask, 3000)
        } else if (event?.action == MotionEvent.ACTION_DOWN)
            settingsActivity.apply {
                setBinding.bannerPager.removeCallbacks(autoScrollTask)
            }
    }
}
