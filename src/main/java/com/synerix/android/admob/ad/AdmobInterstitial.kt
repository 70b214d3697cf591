/*
 * Manages one AdMob interstitial for a single ad unit, from load through show to close. load()
 * sends one request, loadCallback stores the returned ad and tells the host, and onAttachActivity
 * shows it with showCallback attached. Three fields work together to decide whether a new request
 * is needed and why a show found nothing: loading, impressed and loadTime. Every step logs an
 * analytics event, most of them with the shared extras bundle.
 */
package com.synerix.android.admob.ad

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Log
import com.android.synerix.ad.framework.event.AnalysisStatus
import com.synerix.android.recorder.base.AppLogger
import events.AdEvents
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

class AdmobInterstitial(context: Context, val unitId: String) : AdmobAdBase() {

    /**
     * The application context is used for loading and for events; an Activity is used only when
     * onAttachActivity calls show.
     */
    private val context: Context = context.applicationContext
    /**
     * Set only in onAdLoaded; cleared at the start of load(), on load failure, on dismissal and on
     * show failure.
     */
    private var interstitialAd: InterstitialAd? = null
    /**
     * True from the request in load() until either load callback runs; while true, load() returns
     * without a new request.
     */
    private var loading = false
    /**
     * Set on impression and reset by load(); once true, isExpanded reports false even while the ad
     * is still referenced.
     */
    private var impressed = false
    /**
     * Wall-clock milliseconds of the last successful load; stays 0 until the first one.
     */
    private var loadTime: Long = 0
    private var placement: String? = null

    /**
     * Sent with the load, load-success, impression and close events; holds unit_id, and placement
     * once a non-null title arrives.
     */
    val extras = Bundle()

    init {
        extras.putString("unit_id", unitId)
    }

    private val showCallback = object : FullScreenContentCallback() {
        override fun onAdDismissedFullScreenContent() {
            // Dropping the shown ad makes isExpanded false, so the next load() is not skipped.
            interstitialAd = null
            if (AppLogger.isLoggable(Log.WARN)) {
                Log.w("AdAdmobInterstitial", "onAdClosed $placement $unitId")
            }
            AdEvents.logEvent(context, "ad_close_c", extras)
            host?.onAdClosed()
        }

        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            interstitialAd = null
            // A show failure reaches the host as a close, but no ad_close_c event is logged.
            host?.onAdClosed()
        }

        override fun onAdShowedFullScreenContent() {
            if (AppLogger.isLoggable(Log.WARN)) {
                Log.w("AdAdmobInterstitial", "onAdOpened $placement $unitId")
            }
        }

        override fun onAdImpression() {
            if (AppLogger.isLoggable(Log.WARN)) {
                Log.w("AdAdmobInterstitial", "onAdImpression $placement $unitId")
            }
            // Marking the impression here stops isExpanded from offering the same ad again before
            // it is dismissed.
            impressed = true
            AdEvents.logEvent(context, "ad_impression_c", extras)
        }
    }

    private val loadCallback = object : InterstitialAdLoadCallback() {
        override fun onAdFailedToLoad(adError: LoadAdError) {
            // Clearing loading lets a later load() retry; nothing here retries by itself.
            loading = false
            interstitialAd = null
            val errorCode = adError.code
            if (AppLogger.isLoggable(Log.WARN)) {
                Log.w("AdAdmobInterstitial", "onAdFailedToLoad errorCode: $errorCode $placement $unitId")
            }

            // This bundle is separate from extras: it carries unit_id and errorCode but no
            // placement.
            val erBundle = Bundle().apply {
                putString("unit_id", unitId)
                putInt("errorCode", errorCode)
            }
            AdEvents.logEvent(context, "ad_load_fail_c", erBundle)
        }

        override fun onAdLoaded(interstitialAd: InterstitialAd) {
            loading = false
            this@AdmobInterstitial.interstitialAd = interstitialAd
            interstitialAd.setOnPaidEventListener(InterstitialFullScreenCallback(this@AdmobInterstitial))
            if (AppLogger.isLoggable(Log.WARN)) {
                Log.w("AdAdmobInterstitial", "onAdLoaded $placement $unitId")
            }
            AdEvents.logEvent(context, "ad_load_success_c", extras)
            // loadTime is set before the host is told, so a host that calls isExpanded right away
            // sees the ad as ready.
            loadTime = System.currentTimeMillis()
            host?.onAdLoaded(this@AdmobInterstitial)
        }
    }

    override fun load() {
        if (loading) {
            if (AppLogger.isLoggable(Log.WARN)) {
                Log.w("AdAdmobInterstitial", "isLoading $placement $unitId")
            }
            return
        }

        // An ad that is held, not yet shown and under an hour old is kept instead of being
        // replaced.
        if (isExpanded()) {
            if (AppLogger.isLoggable(Log.WARN)) {
                Log.w("AdAdmobInterstitial", "isLoaded $placement $unitId")
            }
            return
        }

        if (AppLogger.isLoggable(Log.WARN)) {
            Log.w("AdAdmobInterstitial", "loadingAd $placement $unitId")
        }
        loading = true
        // Resetting impressed and clearing interstitialAd drops a shown or expired ad; for
        // example, an ad loaded 3,600,000 ms ago fails isExpanded, so it is discarded here.
        impressed = false

        interstitialAd = null
        val adRequest = AdRequest.Builder().build()
        InterstitialAd.load(context, unitId, adRequest, loadCallback)
        AdEvents.logEvent(context, "ad_load_c", extras)
    }

    /**
     * Shows the held ad if there is one; otherwise only logs a cache status saying why nothing was
     * shown.
     */
    override fun onAttachActivity(activity: Activity) {
        val interstitialAd = this.interstitialAd
        if (interstitialAd != null) {
            interstitialAd.setFullScreenContentCallback(showCallback)
            interstitialAd.show(activity)

            // Success is logged right after show() is called, not when the SDK confirms the ad
            // opened.
            AdEvents.logCacheStatus(
                AnalysisStatus.SUCCESS.value,
                context,
                unitId,
                true
            )
        } else {
            if (AppLogger.isLoggable(Log.WARN)) {
                Log.w("AdAdmobInterstitial", "Interstitial Ad did not load $placement $unitId")
            }

            when {
                // The checks run in order: a load in flight, then age, then everything else; the
                // first match sets the status.
                loading -> {
                    AdEvents.logCacheStatus(
                        AnalysisStatus.LOAD_NOT_COMPLETED.value,
                        context,
                        unitId,
                        false
                    )
                }

                // If no ad has ever loaded, loadTime is still 0 and the elapsed time is the full
                // clock value, so this branch is taken.
                !impressed && System.currentTimeMillis() - loadTime >= 3600000L -> {
                    AdEvents.logCacheStatus(
                        AnalysisStatus.CACHE_EXPIRED.value,
                        context,
                        unitId,
                        false
                    )
                }

                else -> {
                    // Reached after a shown ad, because impressed is true and interstitialAd was
                    // cleared, and also after a failed load within the hour.
                    AdEvents.logCacheStatus(
                        AnalysisStatus.LOAD_FAILED.value,
                        context,
                        unitId,
                        false
                    )
                }
            }
        }
    }

    // A loaded ad stays usable for one hour, and only until it has been shown
    override fun isExpanded(): Boolean
        = interstitialAd != null && !impressed && System.currentTimeMillis() - loadTime < 3600000L

    /**
     * Returns the in-flight load flag.
     */
    override fun isSupported(): Boolean
        = loading

    override fun getLayoutId(): Int
        = 0

    /**
     * placement is always replaced, but extras is written only for a non-null title, so a null
     * title leaves the earlier placement in extras.
     */
    override fun onTitleChanged(title: String?) {
        placement = title
        extras.run {
            if (placement != null) {
                putString("placement", title)
            }
        }
    }

    /**
     * Only writes a log line; it changes no state.
     */
    override fun onPause() {
        if (AppLogger.isLoggable(Log.WARN)) {
            Log.w("AdAdmobInterstitial", "onResume $placement $unitId")
        }
    }
}
