package com.synerix.android.admob.ad

import android.util.Log
import com.synerix.android.recorder.base.AppLogger
import com.google.android.gms.internal.ads.ix
import nativead.UnifiedNativeAd.OnNativeAdLoadedListener
import events.AdEvents

class NativeAdLoadedListener(private val nativeAd: NativeAd) : OnNativeAdLoadedListener {
    override fun a(unifiedNativeAd: ix) {
        if (AppLogger.isLoggable(Log.WARN)) {
            Log.w("AdAdmobNative", "onUnifiedNativeAdLoaded ${nativeAd.placement} ${nativeAd.adUnitId}")
        }
        nativeAd.nativeAd?.a()
        nativeAd.nativeAd = unifiedNativeAd
        unifiedNativeAd.i(NativeAdPaidListener(nativeAd))
        nativeAd.loaded = true
        nativeAd.loadTime = System.currentTimeMillis()

        val appContext = nativeAd.appContext
        if (appContext != null) {
            AdEvents.logEvent(appContext, "ad_load_success_c", nativeAd.extras)
        }
        nativeAd.host?.e(nativeAd)
    }
}
