package com.synerix.android.admob.ad

import android.content.Context
import android.os.Bundle
import android.util.Log
import com.synerix.android.recorder.base.AppLogger
import ads.AdError
import ads.AdRequest
import ads.FullScreenContentCallback
import ads.LoadAdError
import listeners.RewardedCallback
import rewarded.RewardedAd
import rewarded.RewardedAdLoadCallback
import events.AdEvents

class AdmobRewarded(context: Context, val unitId: String) : AdmobAdBase() {

    private val context: Context = context.applicationContext
    private var rewardedAd: RewardedAd? = null
    private var loading = false

    private var placement: String? = null

    val extras = Bundle()

    init {
        extras.putString("unit_id", unitId)
    }

    private val showCallback = object : FullScreenContentCallback() {
        override fun e() {
            if (AppLogger.isLoggable(Log.WARN)) {
                Log.w("AdAdmobReward", "onRewardedAdOpened $placement $unitId")
            }
        }

        override fun c(adError: AdError) {
            rewardedAd = null

            val erBundle = Bundle().apply {
                putString("unit_id", unitId)
                putInt("errorCode", adError.code)
            }
            AdEvents.logEvent(context, "ad_failed_to_show", erBundle)
        }

        override fun b() {
            if (AppLogger.isLoggable(Log.WARN)) {
                Log.w("AdAdmobReward", "onRewardedAdClosed $placement $unitId")
            }
            AdEvents.logEvent(context, "ad_close_c", extras)

            rewardedAd = null
            host?.d()
            preload()
        }

        override fun d() {
            AdEvents.logEvent(context, "ad_impression_c", extras)
        }
    }

    private val loadCallback = object : RewardedAdLoadCallback() {
        override fun a(adError: LoadAdError) {
            if (AppLogger.isLoggable(Log.WARN)) {
                val errorCode = adError.code
                Log.w("AdAdmobReward", "onRewardedAdFailedToLoad, errorCode:$errorCode $placement $unitId")
            }

            loading = false

            val erBundle = Bundle().apply {
                putString("unit_id", unitId)
                putInt("errorCode", adError.code)
            }
            AdEvents.logEvent(context, "ad_load_fail_c", erBundle)
        }

        override fun b(ad: RewardedAd) {
            if (AppLogger.isLoggable(Log.WARN)) {
                Log.w("AdAdmobReward", "onRewardedAdLoaded $placement $unitId")
            }
            loading = false
            this@AdmobRewarded.rewardedAd = ad
            ad.d(RewardedCallback(this@AdmobRewarded))

            AdEvents.logEvent(context, "ad_load_success_c", extras)
            host?.e(this@AdmobRewarded)
        }
    }

    override fun onTitleChanged(title: String?) {
        placement = title
        extras.run {
            if (placement != null) {
                putString("placement", title)
            }
        }
    }

    override fun loadAd() {
        preload()
    }

    fun preload() {
        if (loading) {
            if (AppLogger.isLoggable(Log.WARN)) {
                Log.w("AdAdmobReward", "is loadingAd $placement $unitId")
            }
            return
        }

        if (isExpanded) {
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
        RewardedAd.b(context, unitId, adRequest, loadCallback)
        AdEvents.logEvent(context, "ad_load_c", extras)

    }

    override val isExpanded: Boolean
        get() = rewardedAd != null

    override val isSupported: Boolean
        get() = loading

    override val layoutId: Int
        get() = 2
}
