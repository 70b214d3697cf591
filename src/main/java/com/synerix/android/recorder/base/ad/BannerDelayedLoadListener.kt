package com.synerix.android.recorder.base.ad

import androidx.appcompat.widget.m_2
import app.panel.ToolPanel

class BannerDelayedLoadListener(
    private val wrapper: BannerAdAgent.BannerAdWrapper,
    private val bannerAdAgent: BannerAdAgent,
) : m_2() {

    override fun e(ad: ToolPanel) {
        val delayedMills = wrapper.delayShowMillis
        if (delayedMills > 0L) {
            bannerAdAgent.mainHandler.postDelayed(wrapper.delayedShowTask, delayedMills)
        } else {
            wrapper.adCallback.onAdResult(ad = wrapper.ad, tag = wrapper.index)
        }
    }
}
