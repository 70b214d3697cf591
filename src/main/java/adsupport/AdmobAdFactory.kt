/*
 * Admob ad platform registered under the label "admob", which AdLoader.init matches. init starts
 * the MobileAds SDK, and registerDevices marks the given device ids as test devices through the
 * request configuration. create maps type 0 to an interstitial, 1 to a native ad and 5 to an
 * app-open ad. Any other type yields null, so AdLoader.create moves on to the next platform.
 */
package adsupport

import ad.AdLoader
import android.content.Context
import app.panel.ToolPanel
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.synerix.android.admob.ad.AdmobAppOpenAd
import com.synerix.android.admob.ad.AdmobInterstitial
import com.synerix.android.admob.ad.NativeAd

object AdmobAdFactory : AdLoader.Platform {

    override val label: String = "admob"

    override fun init(context: Context) {
        MobileAds.initialize(context)
    }

    override fun registerDevices(ids: List<String>) {
        MobileAds.setRequestConfiguration(RequestConfiguration.Builder().setTestDeviceIds(ids).build())
    }

    override fun create(context: Context, type: Int, id: String, flags: Int): ToolPanel? {
        return when (type) {
            0 -> AdmobInterstitial(context, id)
            1 -> NativeAd(context, id)
            5 -> AdmobAppOpenAd(context, id)
            else -> null
        }
    }
}
