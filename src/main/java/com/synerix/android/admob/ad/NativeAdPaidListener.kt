package com.synerix.android.admob.ad

import ads.AdValue
import ads.OnPaidEventListener

class NativeAdPaidListener(private val nativeAd: NativeAd) : OnPaidEventListener {
    override fun c(value: AdValue) {
        val responseId = nativeAd.nativeAd?.g()?.a()
        nativeAd.reportAdValue(value, nativeAd.adUnitId, responseId)
    }
}
