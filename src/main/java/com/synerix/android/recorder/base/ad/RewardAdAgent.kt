/*
 * Keeps a process-wide list of rewarded-ad loaders built from the remote reward config, loads
 * them, and shows the first one that has an ad ready. loadAds parses the config into loaders only
 * when the config string differs from the last one seen, then calls load on each loader in the
 * list. The list and lastRewardConfig are shared state that two LiveData observers reset when VIP
 * status or low memory turns true, which forces the next loadAds to parse again. showRewardAd
 * walks the list in order and shows at most one ad.
 */
package com.synerix.android.recorder.base.ad

import events.AdEvents
import com.google.android.gms.ads.OnUserEarnedRewardListener
import android.app.Activity
import android.content.Context
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.android.synerix.ad.framework.event.AnalysisStatus
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.synerix.android.admob.ad.AdmobRewarded
import com.synerix.android.recorder.base.AppLogger
import com.synerix.android.recorder.base.BypassAgent
import com.synerix.android.recorder.base.RRemoteConfigUtil
import com.synerix.android.recorder.log.L
import memory.MemoryMonitor
import kotlin.jvm.internal.FunctionAdapter
import org.json.JSONObject
import appstate.AppState

object RewardAdAgent {

    /**
     * Order matches the config's array; showRewardAd tries loaders front to back.
     */
    val adLoaders = ArrayList<AdmobRewarded>()

    /**
     * Null after a reset, so the next loadAds always parses, even when the config string is
     * unchanged.
     */
    var lastRewardConfig: String? = null

    /**
     * Both observers are registered the first time the object is touched and are never removed,
     * since observeForever has no lifecycle owner.
     */
    init {
        val adEntitlement: LiveData<Boolean> = AppState.vipStatus
        adEntitlement.observeForever(FunctionObserver { value ->
            val hasEntitlement = value == true
            if (hasEntitlement) {
                // Clearing the loaders and the remembered config means a later loadAds, once
                // entitlement is gone, rebuilds the loaders from scratch.
                adLoaders.clear()
                lastRewardConfig = null
            }
        })
        val memoryLeakEvent: LiveData<Boolean> = MemoryMonitor.lowMemory
        memoryLeakEvent.observeForever(FunctionObserver { value ->
            if (value == true) {
                adLoaders.clear()
                lastRewardConfig = null
            }
        })
    }

    /**
     * Nothing is loaded until consent is ready and the SDK is not initializing, nor while memory
     * is low.
     */
    fun loadAds(context: Context) {
        if (AdLoadWrapper.consentReady && !AdLoadWrapper.sdkInitializing) {
            val memoryLeaking = MemoryMonitor.lowMemory.value == true
            if (!memoryLeaking) {
                // With VIP on, no loaders are built, but the load loop below still runs over
                // whatever the list holds; the VIP observer clears the list when the status turns
                // true.
                if (AppState.vipStatus.value == true) {
                    if (AppLogger.isLoggable(Log.VERBOSE)) {
                        Log.v("RewardAdAgent", "no ad entitlement take effect in banners")
                        if (AppLogger.debugEnabled) {
                            L.log(tag = "RewardAdAgent", message = "no ad entitlement take effect in banners")
                        }
                    }
                } else if (BypassAgent.shouldBypassInterstitialAds) {
                    if (AppLogger.isLoggable(Log.VERBOSE)) {
                        Log.v("RewardAdAgent", "bypass reward ads")
                        if (AppLogger.debugEnabled) {
                            L.log(tag = "RewardAdAgent", message = "bypass reward ads")
                        }
                    }
                } else {
                    val rRemoteConfig = RRemoteConfigUtil.adPrefs
                    val rewardConfig = RRemoteConfigUtil.remoteConfig("reward_ad_config")
                    if (AppLogger.isLoggable(Log.VERBOSE)) {
                        val str = "reward ad config: $rewardConfig"
                        Log.v("RewardAdAgent", str)
                        if (AppLogger.debugEnabled) {
                            L.log(tag = "RewardAdAgent", message = str)
                        }
                    }
                    // Example: the first call compares against null, so the config is parsed; a
                    // second call with the same string skips parsing and only reloads the existing
                    // loaders.
                    if (rewardConfig != lastRewardConfig) {
                        // A blank config builds no loaders but is still recorded below, so it is
                        // not checked again until it changes.
                        if (rewardConfig.isNotBlank()) {
                            // Any parse failure is reported to Crashlytics and swallowed; loaders
                            // added before the failure stay in the list, and the config is still
                            // recorded as seen.
                            try {
                                val jo = JSONObject(rewardConfig)
                                val ja = jo.optJSONArray("general")
                                if (ja != null) {
                                    val n = ja.length()
                                    for (i in 0 until n) {
                                        val item = ja.optJSONObject(i)
                                        if (item != null) {
                                            val id = item.optString("id")
                                            if (id.isNotBlank()) {
                                                val type = item.optString("type")
                                                // Only entries with a non-blank id and type
                                                // reward_admob become loaders; every other entry is
                                                // skipped without a log.
                                                if ("reward_admob" == type) {
                                                    val ar = AdmobRewarded(context, id)
                                                    ar.onTitleChanged("general")
                                                    adLoaders.add(ar)
                                                }
                                            }
                                        }
                                    }
                                }
                            } catch (t: Throwable) {
                                FirebaseCrashlytics.getInstance().recordException(t)
                            }
                        }
                        lastRewardConfig = rewardConfig
                    } else {
                        if (AppLogger.isLoggable(Log.VERBOSE)) {
                            Log.v("RewardAdAgent", "same reward config, skip initialization")
                            if (AppLogger.debugEnabled) {
                                L.log(tag = "RewardAdAgent", message = "same reward config, skip initialization")
                            }
                        }
                    }
                }
                // Runs on every call that passes the consent and memory checks, whether or not the
                // config changed.
                adLoaders.forEach { ar ->
                    ar.load()
                }
            }
        }
    }

    /**
     * If no loader qualifies, nothing is shown and the reward callback is never invoked.
     */
    fun showRewardAd(
        activity: Activity,
        callback: OnUserEarnedRewardListener,
    ) {
        for (loader in adLoaders) {
            // Only loaders whose isExpanded() is true are tried; one without an ad is asked to
            // load again, logged as a failed cache hit, and the search moves to the next loader.
            if (loader.isExpanded()) {
                val ra = loader.rewardedAd
                val unitId = loader.unitId
                if (ra == null) {
                    // If no reward ad presents, then load a new one
                    loader.load()
                    AdEvents.logCacheStatus(AnalysisStatus.LOAD_FAILED.value, activity, unitId, false)
                } else {
                    // The loader's own full-screen callback is attached before show so it receives
                    // that ad's events; break stops after the first ad shown.
                    ra.setFullScreenContentCallback(loader.showCallback)
                    ra.show(activity, callback)
                    AdEvents.logCacheStatus(AnalysisStatus.SUCCESS.value, activity, unitId, true)
                    break
                }
            }
        }

    }

}
