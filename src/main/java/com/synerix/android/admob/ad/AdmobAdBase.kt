/*
 * Base for the AdMob ad panels: the label is fixed to "admob", and reportAdValue turns an SDK
 * paid-event value into an EventInfo that goes to AdEvents.eventAgent when one is set.
 */
package com.synerix.android.admob.ad

import com.synerix.android.recorder.base.AppLogger
import events.EventInfo
import android.util.Log
import com.google.android.gms.ads.AdValue
import events.AdEvents
import app.panel.ToolPanel

open class AdmobAdBase : ToolPanel() {

    final override fun getLabel(): String {
        return "admob"
    }

    fun reportAdValue(adValue: AdValue, adUnitId: String, adNetwork: String?) {
        val value = adValue.valueMicros
        val currency = adValue.currencyCode
        // valueMicros counts millionths of the currency unit, so 1,500,000 becomes 1.5 in
        // currencyCode's unit.
        val valueInUSD = value / 1000000f
        // Code 0 and any unlisted code map to unknown.
        val precisionType = when (adValue.precisionType) {
            1 -> "estimated"
            2 -> "publisher_provided"
            3 -> "precise"
            else -> "unknown"
        }
        // The format comes from the subclass's getLayoutId; NativeAd returns 1, which gives
        // native_ad.
        val adFormat = when (getLayoutId()) {
            1 -> "native_ad"
            2 -> "reward_ad"
            0 -> "interstitial_ad"
            4 -> "banner_ad"
            5 -> "open_ad"
            else -> "unknown"
        }
        if (AppLogger.isLoggable(5)) {
            Log.w(
                "AdAdmob",
                "report adValue from $adFormat, value: $valueInUSD, currency: $currency, precisionType: $precisionType, adNetwork: $adNetwork, "
            )
        }
        val info = EventInfo(valueInUSD, currency, precisionType, adNetwork, adUnitId)
        AdEvents.eventAgent?.onEvent(info)
    }
}
