/*
 * Runs the wrapper's callback with its ad, passing the wrapper index as the tag.
 */
package com.synerix.android.recorder.base.ad

class BannerLoadRunnable(val wrapper: BannerAdAgent.BannerAdWrapper) : Runnable {
    override fun run() {
        wrapper.adCallback.onAdResult(ad = wrapper.ad, tag = wrapper.index)
    }
}
