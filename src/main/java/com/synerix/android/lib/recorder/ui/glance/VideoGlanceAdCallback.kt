package com.synerix.android.lib.recorder.ui.glance

import androidx.appcompat.widget.m_2
import app.panel.ToolPanel

class VideoGlanceAdCallback(private val activity: VideoGlanceActivity) : m_2() {
    override fun e(ad: ToolPanel) {
        activity.nativeAd = ad
        activity.showNativeAd(ad)
    }
}
