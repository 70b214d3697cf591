/*
 * Manages one AdMob rewarded ad for a single unit. load() hands off to preload(), which sends a
 * request unless one is in flight or an ad is already held. loadCallback stores the ad, attaches a
 * paid-event listener and tells the host. The class never calls show itself; rewardedAd and
 * showCallback are public. After a dismissal or a show failure, showCallback clears the ad and
 * calls preload again. Readiness is only a non-null ad, with no age limit and no impression
 * tracking.
 */
package com.synerix.android.admob.ad

import android.content.Context
import android.os.Bundle
import android.util.Log
import com.synerix.android.recorder.base.AppLogger
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import listeners.RewardedCallback
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import events.AdEvents

class AdmobRewarded(context: Context, val unitId: String) : AdmobAdBase() {

    private val context: Context = context.applicationContext
    /**
     * Set by onAdLoaded; cleared on dismissal or show failure, but a failed load leaves it
     * unchanged.
     */
    var rewardedAd: RewardedAd? = null
    /**
     * Set by preload and cleared by either load callback; while true, preload returns early.
     */
    private var loading = false

    private var placement: String? = null

    /**
     * Sent with the load, load-success, impression and close events; failure events build their
     * own bundle instead.
     */
    val extras = Bundle()

    init {
        extras.putString("unit_id", unitId)
    }

    val showCallback = object : FullScreenContentCallback() {
        override fun onAdShowedFullScreenContent() {
            if (AppLogger.isLoggable(Log.WARN)) {
                Log.w("AdAdmobReward", "onRewardedAdOpened $placement $unitId")
            }
        }

        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            // The ad must be cleared before preload runs, because preload skips the request while
            // rewardedAd is non-null.
            rewardedAd = null

            val erBundle = Bundle().apply {
                putString("unit_id", unitId)
                putInt("errorCode", adError.code)
            }
            AdEvents.logEvent(context, "ad_failed_to_show", erBundle)
            host?.onAdClosed()
            // Runs after the host is told the ad closed, so the new request starts once the host
            // has been notified.
            preload()
        }

        override fun onAdDismissedFullScreenContent() {
            if (AppLogger.isLoggable(Log.WARN)) {
                Log.w("AdAdmobReward", "onRewardedAdClosed $placement $unitId")
            }
            AdEvents.logEvent(context, "ad_close_c", extras)

            // The order is clear, notify, reload; with rewardedAd still set, preload would return
            // without a request.
            rewardedAd = null
            host?.onAdClosed()
            preload()
        }

        override fun onAdImpression() {
            // The impression is only logged; unlike the interstitial, no state changes.
            AdEvents.logEvent(context, "ad_impression_c", extras)
        }
    }

    private val loadCallback = object : RewardedAdLoadCallback() {
        override fun onAdFailedToLoad(adError: LoadAdError) {
            if (AppLogger.isLoggable(Log.WARN)) {
                val errorCode = adError.code
                Log.w("AdAdmobReward", "onRewardedAdFailedToLoad, errorCode:$errorCode $placement $unitId")
            }

            // Clearing the flag lets a later preload retry; no retry is scheduled here.
            loading = false

            val erBundle = Bundle().apply {
                putString("unit_id", unitId)
                putInt("errorCode", adError.code)
            }
            AdEvents.logEvent(context, "ad_load_fail_c", erBundle)
        }

        override fun onAdLoaded(ad: RewardedAd) {
            if (AppLogger.isLoggable(Log.WARN)) {
                Log.w("AdAdmobReward", "onRewardedAdLoaded $placement $unitId")
            }
            loading = false
            this@AdmobRewarded.rewardedAd = ad
            // The listener receives this wrapper, not the SDK ad.
            ad.setOnPaidEventListener(RewardedCallback(this@AdmobRewarded))

            AdEvents.logEvent(context, "ad_load_success_c", extras)
            host?.onAdLoaded(this@AdmobRewarded)
        }
    }

    /**
     * placement is always replaced, but extras is written only for a non-null title, so a null
     * title keeps the earlier placement in extras.
     */
    override fun onTitleChanged(title: String?) {
        placement = title
        extras.run {
            if (placement != null) {
                putString("placement", title)
            }
        }
    }

    override fun load() {
        preload()
    }

    /**
     * Called from load() and again after each close or show failure, so one ad is usually kept
     * ready.
     */
    fun preload() {
        if (loading) {
            if (AppLogger.isLoggable(Log.WARN)) {
                Log.w("AdAdmobReward", "is loadingAd $placement $unitId")
            }
            return
        }

        // Any held ad blocks a new request, however old it is.
        if (isExpanded()) {
            if (AppLogger.isLoggable(Log.WARN)) {
                Log.w("AdAdmobReward", "loaded but not used $placement $unitId")
            }
            return
        }

        if (AppLogger.isLoggable(Log.WARN)) {
            Log.w("AdAdmobReward", "preload $placement $unitId")
        }
        loading = true

        val adRequest = AdRequest.Builder().build()
        RewardedAd.load(context, unitId, adRequest, loadCallback)
        AdEvents.logEvent(context, "ad_load_c", extras)

    }

    /**
     * True whenever an ad is held.
     */
    override fun isExpanded(): Boolean
        = rewardedAd != null

    /**
     * Returns the in-flight load flag.
     */
    override fun isSupported(): Boolean
        = loading

    override fun getLayoutId(): Int
        = 2
}
