/*
 * When the wrapped banner loads, hands it to the owner's callback at once, or, if the delay is
 * positive, posts the wrapper's delayed task on the agent's main handler instead.
 */
package com.synerix.android.recorder.base.ad

import app.panel.AdListener
import app.panel.ToolPanel

class BannerDelayedLoadListener(
    private val wrapper: BannerAdAgent.BannerAdWrapper,
    private val bannerAdAgent: BannerAdAgent,
) : AdListener() {

    override fun onAdLoaded(ad: ToolPanel) {
        val delayedMills = wrapper.delayShowMillis
        if (delayedMills > 0L) {
            bannerAdAgent.mainHandler.postDelayed(wrapper.delayedShowTask, delayedMills)
        } else {
            wrapper.adCallback.onAdResult(ad = wrapper.ad, tag = wrapper.index)
        }
    }
}
