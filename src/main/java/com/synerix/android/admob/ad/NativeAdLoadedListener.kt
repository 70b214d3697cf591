/*
 * Handles a native ad that has just loaded. It installs the ad in the NativeAd wrapper, replacing
 * and destroying the one held before. It then marks the wrapper loaded, records the load time,
 * logs the success event and tells the host.
 */
package com.synerix.android.admob.ad

import android.util.Log
import com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener
import com.synerix.android.recorder.base.AppLogger
import events.AdEvents

class NativeAdLoadedListener(private val nativeAd: NativeAd) : OnNativeAdLoadedListener {
    override fun onNativeAdLoaded(unifiedNativeAd: com.google.android.gms.ads.nativead.NativeAd) {
        if (AppLogger.isLoggable(Log.WARN)) {
            Log.w("AdAdmobNative", "onUnifiedNativeAdLoaded ${nativeAd.placement} ${nativeAd.adUnitId}")
        }
        // The old SDK ad is destroyed before its reference is overwritten.
        nativeAd.nativeAd?.destroy()
        nativeAd.nativeAd = unifiedNativeAd
        unifiedNativeAd.setOnPaidEventListener(NativeAdPaidListener(nativeAd))
        nativeAd.loaded = true
        nativeAd.loadTime = System.currentTimeMillis()

        val appContext = nativeAd.appContext
        // Without an app context the event is skipped, but the host is still notified.
        if (appContext != null) {
            AdEvents.logEvent(appContext, "ad_load_success_c", nativeAd.extras)
        }
        nativeAd.host?.onAdLoaded(nativeAd)
    }
}
