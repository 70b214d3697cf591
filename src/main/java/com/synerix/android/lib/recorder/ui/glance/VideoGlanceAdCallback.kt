/*
 * When an ad loads, stores it on the video glance activity, then has that activity display it.
 */
package com.synerix.android.lib.recorder.ui.glance

import app.panel.AdListener
import app.panel.ToolPanel

class VideoGlanceAdCallback(private val activity: VideoGlanceActivity) : AdListener() {
    override fun onAdLoaded(ad: ToolPanel) {
        activity.nativeAd = ad
        activity.showNativeAd(ad)
    }
}
