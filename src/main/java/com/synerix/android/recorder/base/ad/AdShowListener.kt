package com.synerix.android.recorder.base.ad

import androidx.appcompat.widget.m_2
import app.panel.ToolPanel

class AdShowListener(val show: AdShow) : m_2() {

    override fun e(ad: ToolPanel) {
        if (show.currentAd == null) {
            val listener = show.adListener ?: return
            show.currentAd = ad
            listener.e(ad)
        }
    }
}
