/*
 * Forwards each paid event of an AdmobInterstitial to that ad's reportAdValue with its own unit id
 * and null as the last argument.
 */
package com.synerix.android.admob.ad

import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener

class InterstitialFullScreenCallback(private val ad: AdmobInterstitial) : OnPaidEventListener {
    override fun onPaidEvent(value: AdValue) {
        ad.reportAdValue(value, ad.unitId, null)
    }
}
