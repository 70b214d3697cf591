/*
 * Redraws the "new" badge on the video, image, GIF and MP3 tabs of the main activity each time the
 * observed value changes. The emitted Int is never read. Each tab's badge depends only on whether
 * its matching LatestDataMgr list is non-empty. The gap between tab text and badge depends on the
 * UI setting.
 */
package com.synerix.android.screen.recorder.ui.main

import androidx.lifecycle.Observer
import com.synerix.android.recorder.base.LatestDataMgr
import com.synerix.android.screen.recorder.ui.base.MainTab
import settings.AppSettings
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

class MainTabBadgeObserver(val activity: MainActivity) : Observer<Int> {
    override fun onChanged(p0: Int) {
        // The new UI uses the wider dp_10 gap, and the old UI uses dp_2.
        val pl = if (AppSettings.showNewUi) {
            activity.resources.getDimensionPixelSize(R.dimen.dp_10)
        } else {
            activity.resources.getDimensionPixelSize(R.dimen.dp_2)
        }
        val icRes = R.drawable.ic_new
        activity.getTabTextView(MainTab.VideoList.ordinal)?.apply {
            compoundDrawablePadding = pl
            // Passing 0 as the end drawable clears the badge, so an emptied list removes a badge
            // shown earlier. A tab without a text view is skipped.
            setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, if (LatestDataMgr.latestVideos.size > 0) icRes else 0, 0)
        }
        activity.getTabTextView(MainTab.ImageList.ordinal)?.apply {
            compoundDrawablePadding = pl
            setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, if (LatestDataMgr.latestImages.size > 0) icRes else 0, 0)
        }
        activity.getTabTextView(MainTab.GifList.ordinal)?.apply {
            compoundDrawablePadding = pl
            setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, if (LatestDataMgr.latestGifs.size > 0) icRes else 0, 0)
        }
        activity.getTabTextView(MainTab.Mp3List.ordinal)?.apply {
            compoundDrawablePadding = pl
            setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, if (LatestDataMgr.latestMp3s.size > 0) icRes else 0, 0)
        }
    }
}
