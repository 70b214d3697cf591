/*
 * Builds banner ads for an activity from the remote banner_config JSON, keyed by the owner's
 * placement. loadBanners returns early without consent, during SDK initialization, for VIP users,
 * under low memory, or when banners are bypassed. Otherwise it makes an AdmobBannerAd for each
 * valid entry and wraps it. An ad that is already expanded goes straight to the owner; any other
 * ad loads with its wrapper's listener as host. Each wrapper forwards resume and pause to its ad,
 * and on destroy it cancels its delayed task on mainHandler and destroys the ad.
 */
package com.synerix.android.recorder.base.ad

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.synerix.android.recorder.base.RRemoteConfigUtil
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.panel.ToolPanel
import appstate.AppState
import com.synerix.android.admob.ad.AdmobBannerAd
import com.synerix.android.recorder.base.AppLogger
import com.synerix.android.recorder.base.BypassAgent
import com.synerix.android.recorder.log.L
import com.google.firebase.crashlytics.FirebaseCrashlytics
import memory.MemoryMonitor
import org.json.JSONObject

class BannerAdAgent(
    private val activity: FragmentActivity,
    private val adListener: BannerAdOwner
) {
    /**
     * Shared by all wrappers; each wrapper removes its delayedShowTask from this handler on
     * ON_DESTROY.
     */
    val mainHandler = Handler(Looper.getMainLooper())
    private val wrappers = arrayListOf<BannerAdWrapper>()

    fun loadBanners() {
        val adListener = adListener
        when {
            !AdLoadWrapper.consentReady -> {
                if (AppLogger.isLoggable(Log.WARN)) {
                    Log.w(TAG, "unable to init admob because of UMP")
                    if (AppLogger.debugEnabled) {
                        L.w(TAG, "unable to init admob because of UMP")
                    }
                }
                return
            }
            AdLoadWrapper.sdkInitializing -> {
                return
            }
        }
        if (AppState.vipStatus.value == true) {
            if (AppLogger.isLoggable(Log.VERBOSE)) {
                Log.v(TAG, "no ad entitlement take effect in banners")
                if (AppLogger.debugEnabled) {
                    L.v(TAG, "no ad entitlement take effect in banners")
                }
            }
            return
        }
        if (MemoryMonitor.lowMemory.value == true) {
            if (AppLogger.isLoggable(Log.VERBOSE)) {
                Log.v(TAG, "intense RAM take effect in banners")
                if (AppLogger.debugEnabled) {
                    L.v(TAG, "intense RAM take effect in banners")
                }
            }
            return
        }
        if (BypassAgent.shouldBypassBannerAds) {
            if (AppLogger.isLoggable(Log.VERBOSE)) {
                Log.v(TAG, "bypass banner ads")
                if (AppLogger.debugEnabled) {
                    L.v(TAG, "bypass banner ads")
                }
            }
            return
        }
        // Cleared before the config check, so a blank config or placement leaves the list empty.
        wrappers.clear()
        val config = RRemoteConfigUtil.remoteConfig("banner_config")
        if (config.isBlank() || adListener.getPlacement().isBlank()) {
            return
        }
        runCatching {
            // Example: config {"home":[{"id":"x","type":"banner_admob","delay_show_millis":500}]}
            // with placement "home" yields one wrapper with index 0 and delay 500. A missing key
            // or a non-array value gives null, and nothing is loaded.
            val jsonArray = JSONObject(config).optJSONArray(adListener.getPlacement())
            if (jsonArray != null) {
                for (i in 0 until jsonArray.length()) {
                    // Non-object entries and blank ids are skipped, but i remains the array
                    // position, so indexes passed to the owner can have gaps.
                    val item = jsonArray.optJSONObject(i) ?: continue
                    val adId = item.optString("id")
                    if (adId.isBlank()) {
                        continue
                    }
                    // Only the banner_admob type is built; any other type gives null and the entry
                    // is dropped.
                    val ad = when (item.optString("type")) {
                        "banner_admob" -> {
                            AdmobBannerAd(activity, adId, adListener.getAdConfig())
                        }
                        else -> null
                    }
                    if (ad != null) {
                        ad.onTitleChanged(adListener.getPlacement())
                        BannerAdWrapper(ad).apply {
                            index = i
                            // optLong yields 0 when the key is absent.
                            delayShowMillis = item.optLong("delay_show_millis")
                            // Adding an observer to a lifecycle that is already resumed replays
                            // the missed events, so the ad may get onResume right away.
                            activity.lifecycle.addObserver(this)
                            wrappers += this
                            if (ad.isExpanded()) {
                                // An already expanded ad is reported with its config index and is
                                // not loaded again.
                                adListener.onAdResult(ad, index)
                            } else {
                                ad.host = adStateListener
                                ad.load()
                            }
                        }
                    }
                }
            }
        }.onFailure {
            // A parse error stops the remaining entries; wrappers added before it stay registered.
            FirebaseCrashlytics.getInstance().recordException(it)
        }
    }

    /**
     * Per-banner holder that is also its own lifecycle observer; the delayed task and the state
     * listener both receive this wrapper.
     */
    inner class BannerAdWrapper(
        banner: AdmobBannerAd
    ) : LifecycleEventObserver {
        val ad: ToolPanel = banner
        var index = 0
        var delayShowMillis = 0L
        val adCallback = adListener

        val delayedShowTask = BannerLoadRunnable(this@BannerAdWrapper)
        val adStateListener = BannerDelayedLoadListener(this@BannerAdWrapper, this@BannerAdAgent)

        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            when (event) {
                Lifecycle.Event.ON_RESUME -> ad.onResume()
                Lifecycle.Event.ON_PAUSE -> ad.onPause()
                Lifecycle.Event.ON_DESTROY -> {
                    mainHandler.removeCallbacks(delayedShowTask)
                    ad.host = null
                    ad.onDestroy()
                    activity.lifecycle.removeObserver(this)
                    // Any one wrapper's destroy clears the agent's whole list; the other wrappers
                    // still get their own ON_DESTROY as separate observers.
                    wrappers.clear()
                }
                else -> {}
            }
        }
    }

    companion object {
        private const val TAG = "BannerAdAgent"
    }
}
