package com.synerix.android.lib.recorder.ui.glance

import androidx.appcompat.widget.m_2
import app.panel.ToolPanel

class MultiVideosAdCallback(private val activity: MultiVideosGlanceActivity) : m_2() {
    override fun e(ad: ToolPanel) {
        activity.nativeAd = ad
        activity.showNativeAd(ad)
    }
}
