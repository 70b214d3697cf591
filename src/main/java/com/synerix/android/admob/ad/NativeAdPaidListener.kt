/*
 * Passes each paid event of a native ad to NativeAd.reportAdValue, together with its unit id and
 * mediation adapter class name.
 */
package com.synerix.android.admob.ad

import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener

class NativeAdPaidListener(private val nativeAd: NativeAd) : OnPaidEventListener {
    override fun onPaidEvent(value: AdValue) {
        // Despite its name, responseId holds the adapter class name; it is null when no ad or
        // response info is present.
        val responseId = nativeAd.nativeAd?.responseInfo?.mediationAdapterClassName
        nativeAd.reportAdValue(value, nativeAd.adUnitId, responseId)
    }
}
