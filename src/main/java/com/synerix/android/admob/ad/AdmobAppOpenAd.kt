/*
 * Loads and shows one AdMob app-open ad for a unit id and reports each step as an analytics event.
 * load() starts a request unless one is in flight or a usable ad is cached, and loadCallback
 * stores the ad with its load time and tells host. onAttachActivity shows the cached ad only while
 * isExpanded holds; otherwise it logs whether the ad was still loading, expired or failed. After
 * the ad is dismissed or fails to show, showCallback drops it so the next load() fetches a new
 * one.
 */
package com.synerix.android.admob.ad

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Log
import com.android.synerix.ad.framework.event.AnalysisStatus
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.synerix.android.recorder.base.AppLogger
import events.AdEvents

class AdmobAppOpenAd(context: Context, val unitId: String) : AdmobAdBase() {

    /**
     * Keeps the application context, so no Activity passed in is held by the ad.
     */
    private val context: Context = context.applicationContext
    private var appOpenAd: AppOpenAd? = null
    private var loading = false
    /**
     * Milliseconds since the epoch at the last successful load; isExpanded ages the ad from here.
     */
    private var loadTime: Long = 0
    private var placement: String? = null

    /**
     * Shared parameters for every event except load failures; placement is added once
     * onTitleChanged gets a non-null title.
     */
    val extras = Bundle()

    init {
        extras.putString("unit_id", unitId)
    }

    private val showCallback = object : FullScreenContentCallback() {
        override fun onAdDismissedFullScreenContent() {
            // Clearing the ad makes isExpanded false, so it is not shown again and load() is no
            // longer blocked.
            appOpenAd = null
            if (AppLogger.isLoggable(Log.WARN)) {
                Log.w("AdAdmobAppOpen", "onAdClosed $placement $unitId")
            }
            AdEvents.logEvent(context, "ad_close_c", extras)
            host?.onAdClosed()
        }

        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            appOpenAd = null
            host?.onAdClosed()
        }

        override fun onAdImpression() {
            AdEvents.logEvent(context, "ad_impression_c", extras)
        }
    }

    private val loadCallback = object : AppOpenAd.AppOpenAdLoadCallback() {
        override fun onAdFailedToLoad(adError: LoadAdError) {
            loading = false
            appOpenAd = null
            if (AppLogger.isLoggable(Log.WARN)) {
                Log.w("AdAdmobAppOpen", "onAdFailedToLoad errorCode: ${adError.code} $placement $unitId")
            }
            // A separate bundle carrying the unit id and error code but no placement.
            val erBundle = Bundle().apply {
                putString("unit_id", unitId)
                putInt("errorCode", adError.code)
            }
            AdEvents.logEvent(context, "ad_load_fail_c", erBundle)
        }

        override fun onAdLoaded(ad: AppOpenAd) {
            loading = false
            appOpenAd = ad
            // Paid events are reported with this wrapper's unit id.
            ad.setOnPaidEventListener { value -> reportAdValue(value, unitId, null) }
            loadTime = System.currentTimeMillis()
            AdEvents.logEvent(context, "ad_load_success_c", extras)
            host?.onAdLoaded(this@AdmobAppOpenAd)
        }
    }

    override fun load() {
        // A stale cached ad does not block here: isExpanded is false for it, so a new request
        // replaces it.
        if (loading || isExpanded()) {
            return
        }
        // Set before the request, so a second call made before the callback arrives returns early.
        loading = true
        AppOpenAd.load(context, unitId, AdRequest.Builder().build(), loadCallback)
        AdEvents.logEvent(context, "ad_load_c", extras)
    }

    override fun onAttachActivity(activity: Activity) {
        val ad = appOpenAd
        if (ad != null && isExpanded()) {
            ad.setFullScreenContentCallback(showCallback)
            ad.show(activity)
            AdEvents.logCacheStatus(AnalysisStatus.SUCCESS.value, context, unitId, true)
        } else {
            // loading is checked first, so a reload in progress reports LOAD_NOT_COMPLETED even
            // with a stale ad cached. A non-null ad at this point failed the age check, hence
            // CACHE_EXPIRED. LOAD_FAILED also covers an ad never requested or already dismissed.
            val status = when {
                loading -> AnalysisStatus.LOAD_NOT_COMPLETED
                ad != null -> AnalysisStatus.CACHE_EXPIRED
                else -> AnalysisStatus.LOAD_FAILED
            }
            AdEvents.logCacheStatus(status.value, context, unitId, false)
        }
    }

    // An app-open ad stays usable for four hours after it loaded
    override fun isExpanded(): Boolean =
        appOpenAd != null && System.currentTimeMillis() - loadTime < 4 * 3600000L

    /**
     * True only while a request is in flight.
     */
    override fun isSupported(): Boolean = loading

    override fun getLayoutId(): Int = 5

    /**
     * A null title clears placement for log lines but leaves any earlier placement in extras.
     */
    override fun onTitleChanged(title: String?) {
        placement = title
        if (title != null) {
            extras.putString("placement", title)
        }
    }
}
