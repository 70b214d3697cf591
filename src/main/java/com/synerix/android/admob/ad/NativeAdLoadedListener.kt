package com.synerix.android.admob.ad

import android.util.Log
import logging.LogConfig
import com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener

class NativeAdLoadedListener(private val nativeAd: NativeAd) : OnNativeAdLoadedListener {
    override fun onNativeAdLoaded(unifiedNativeAd: com.google.android.gms.ads.nativead.NativeAd) {
        if (LogConfig.isLoggable(Log.WARN)) {
            Log.w("AdAdmobNative", "onUnifiedNativeAdLoaded ${nativeAd.placement} ${nativeAd.adUnitId}")
        }
        nativeAd.nativeAd?.destroy()
        nativeAd.nativeAd = unifiedNativeAd
        unifiedNativeAd.setOnPaidEventListener(NativeAdPaidListener(nativeAd))
        nativeAd.loaded = true
        nativeAd.loadTime = System.currentTimeMillis()

        val appContext = nativeAd.appContext
        if (appContext != null) {
            appContext.logEvent("ad_load_success_c", nativeAd.extras)
        }
        nativeAd.host?.e(nativeAd)
    }
}
