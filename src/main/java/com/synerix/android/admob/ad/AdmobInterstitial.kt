package com.synerix.android.admob.ad

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Log
import com.android.synerix.ad.framework.event.AnalysisStatus
import logging.LogConfig
import analytics.EventAgent
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

class AdmobInterstitial(context: Context, val unitId: String) : AdmobAdBase() {

    private val context: Context = context.applicationContext
    private var interstitialAd: InterstitialAd? = null
    private var loading = false
    private var impressed = false
    private var loadTime: Long = 0
    private var placement: String? = null

    val extras = Bundle()

    init {
        extras.putString("unit_id", unitId)
    }

    private val showCallback = object : FullScreenContentCallback() {
        override fun onAdDismissedFullScreenContent() {
            interstitialAd = null
            if (LogConfig.isLoggable(Log.WARN)) {
                Log.w("AdAdmobInterstitial", "onAdClosed $placement $unitId")
            }
            context?.logEvent("ad_close_c", extras)
            host?.d()
        }

        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            interstitialAd = null
            host?.d()
        }

        override fun onAdShowedFullScreenContent() {
            if (LogConfig.isLoggable(Log.WARN)) {
                Log.w("AdAdmobInterstitial", "onAdOpened $placement $unitId")
            }
        }

        override fun onAdImpression() {
            if (LogConfig.isLoggable(Log.WARN)) {
                Log.w("AdAdmobInterstitial", "onAdImpression $placement $unitId")
            }
            impressed = true
            context?.logEvent("ad_impression_c", extras)
        }
    }

    private val loadCallback = object : InterstitialAdLoadCallback() {
        override fun onAdFailedToLoad(adError: LoadAdError) {
            loading = false
            interstitialAd = null
            val errorCode = adError.code
            if (LogConfig.isLoggable(Log.WARN)) {
                Log.w("AdAdmobInterstitial", "onAdFailedToLoad errorCode: $errorCode $placement $unitId")
            }

            val erBundle = Bundle().apply {
                putString("unit_id", unitId)
                putInt("errorCode", errorCode)
            }
            context?.logEvent("ad_load_fail_c", erBundle)
        }

        override fun onAdLoaded(interstitialAd: InterstitialAd) {
            loading = false
            this@AdmobInterstitial.interstitialAd = interstitialAd
            interstitialAd.setOnPaidEventListener(InterstitialFullScreenCallback(this@AdmobInterstitial))
            if (LogConfig.isLoggable(Log.WARN)) {
                Log.w("AdAdmobInterstitial", "onAdLoaded $placement $unitId")
            }
            context?.logEvent("ad_load_success_c", extras)
            loadTime = System.currentTimeMillis()
            host?.e(this@AdmobInterstitial)
        }
    }

    override fun loadAd() {
        if (loading) {
            if (LogConfig.isLoggable(Log.WARN)) {
                Log.w("AdAdmobInterstitial", "isLoading $placement $unitId")
            }
            return
        }

        if (isExpanded) {
            if (LogConfig.isLoggable(Log.WARN)) {
                Log.w("AdAdmobInterstitial", "isLoaded $placement $unitId")
            }
            return
        }

        if (LogConfig.isLoggable(Log.WARN)) {
            Log.w("AdAdmobInterstitial", "loadingAd $placement $unitId")
        }
        loading = true
        impressed = false

        interstitialAd = null
        val adRequest = AdRequest.Builder().build()
        InterstitialAd.load(context, unitId, adRequest, loadCallback)
        context.logEvent("ad_load_c", extras)
    }

    override fun onShow(activity: Activity) {
        val interstitialAd = this.interstitialAd
        if (interstitialAd != null) {
            interstitialAd.setFullScreenContentCallback(showCallback)
            interstitialAd.show(activity)

            EventAgent.reportAnalysis(
                AnalysisStatus.SUCCESS.value,
                context,
                unitId,
                true
            )
        } else {
            if (LogConfig.isLoggable(Log.WARN)) {
                Log.w("AdAdmobInterstitial", "Interstitial Ad did not load $placement $unitId")
            }

            when {
                loading -> {
                    EventAgent.reportAnalysis(
                        AnalysisStatus.LOAD_NOT_COMPLETED.value,
                        context,
                        unitId,
                        false
                    )
                }

                !impressed && System.currentTimeMillis() - loadTime >= 3600000L -> {
                    EventAgent.reportAnalysis(
                        AnalysisStatus.CACHE_EXPIRED.value,
                        context,
                        unitId,
                        false
                    )
                }

                else -> {
                    EventAgent.reportAnalysis(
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
    override val isExpanded: Boolean
        get() = interstitialAd != null && !impressed && System.currentTimeMillis() - loadTime < 3600000L

    override val isSupported: Boolean
        get() = loading

    override val layoutId: Int
        get() = 0

    override fun onTitleChanged(title: String?) {
        placement = title
        extras.run {
            if (placement != null) {
                putString("placement", title)
            }
        }
    }

    override fun onPause() {
        if (LogConfig.isLoggable(Log.WARN)) {
            Log.w("AdAdmobInterstitial", "onResume $placement $unitId")
        }
    }
}
