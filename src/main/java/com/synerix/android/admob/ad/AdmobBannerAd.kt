/*
 * Loads an AdMob banner into a single AdView and places it into a parent view on request,
 * reporting load, success, failure and impression events. load() creates the AdView and its
 * listener the first time, reuses them on later calls, and does nothing while a request is in
 * flight or after a success. The listener turns loading off and, on success, sets loaded and tells
 * host; attachView and addViewAt act only after that. Lifecycle calls are forwarded to the AdView,
 * and onDestroy resets all state so a later load() builds a new view.
 */
package com.synerix.android.admob.ad

import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.synerix.android.recorder.base.AppLogger
import events.AdEvents

class AdmobBannerAd(
    private val activity: Activity,
    val unitId: String,
    private val adConfig: AdSize?
) : AdmobAdBase() {

    private var adView: AdView? = null
    private var loading = false
    private var loaded = false
    private var placement: String? = null

    val extras = Bundle()

    init {
        extras.putString("unit_id", unitId)
    }

    override fun getLayoutId(): Int = 4

    /**
     * True once a banner has loaded, until onDestroy.
     */
    override fun isExpanded(): Boolean = loaded

    override fun isSupported(): Boolean = loading

    override fun onTitleChanged(title: String?) {
        placement = title
        if (title != null) {
            extras.putString("placement", title)
        }
    }

    override fun load() {
        // After a failure loaded stays false, so a retry reuses the same AdView and its listener.
        if (loading || loaded) {
            return
        }
        if (AppLogger.isLoggable(Log.WARN)) {
            Log.w("AdAdmobBanner", "load $placement $unitId")
        }
        loading = true
        val view = adView ?: AdView(activity).also { view ->
            view.setAdUnitId(unitId)
            // A null adConfig falls back to the standard BANNER size.
            view.setAdSize(adConfig ?: AdSize.BANNER)
            view.setAdListener(object : AdListener() {
                override fun onAdLoaded() {
                    loading = false
                    loaded = true
                    AdEvents.logEvent(activity, "ad_load_success_c", extras)
                    host?.onAdLoaded(this@AdmobBannerAd)
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    loading = false
                    if (AppLogger.isLoggable(Log.WARN)) {
                        Log.w("AdAdmobBanner", "onAdFailedToLoad errorCode: ${error.code} $placement $unitId")
                    }
                    val erBundle = Bundle().apply {
                        putString("unit_id", unitId)
                        putInt("errorCode", error.code)
                    }
                    AdEvents.logEvent(activity, "ad_load_fail_c", erBundle)
                }

                override fun onAdImpression() {
                    AdEvents.logEvent(activity, "ad_impression_c", extras)
                }
            })
            view.setOnPaidEventListener { value -> reportAdValue(value, unitId, null) }
            adView = view
        }
        view.loadAd(AdRequest.Builder().build())
        AdEvents.logEvent(activity, "ad_load_c", extras)
    }

    override fun attachView(parent: ViewGroup, layoutParams: ViewGroup.LayoutParams) {
        // Does nothing until a banner has loaded. A View can have only one parent, so the banner
        // is detached from any earlier container before addView, which would otherwise throw
        // IllegalStateException, and the target's other children are removed so the banner is its
        // only child.
        val view = adView ?: return
        if (!loaded) {
            return
        }
        (view.parent as? ViewGroup)?.removeView(view)
        parent.removeAllViews()
        parent.addView(view, layoutParams)
        parent.visibility = View.VISIBLE
    }

    override fun addViewAt(parent: ViewGroup, index: Int): Boolean {
        if (!loaded) {
            return false
        }
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the banner fills the width and wraps its
        // height.
        attachView(parent, ViewGroup.LayoutParams(-1, -2))
        return true
    }

    override fun onResume() {
        adView?.resume()
    }

    override fun onPause() {
        adView?.pause()
    }

    override fun onDestroy() {
        adView?.destroy()
        // Clearing the view and both flags lets a later load() start over with a new AdView.
        adView = null
        loading = false
        loaded = false
    }
}
