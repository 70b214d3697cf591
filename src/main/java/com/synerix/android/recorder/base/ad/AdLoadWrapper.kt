/*
 * Builds and starts ads for a given set of placement keys, using remote configuration. prepareAds
 * first runs a chain of early-return gates: ad entitlement, consent, an init already under way,
 * low memory, and both ad kinds bypassed. If the shared AdController caches were filled within the
 * last two hours, it just loads from them. Otherwise it parses the ad id config into adCache and
 * the control config into adListCache, then initializes the ad SDKs for the collected labels on
 * AppScope and calls load. load walks each placement's cached ads on the main thread, filters them
 * and starts each one. The companion flags are shared by every instance.
 */
package com.synerix.android.recorder.base.ad

import ad.AdLoader
import android.annotation.SuppressLint
import android.content.Context
import android.os.Looper
import com.synerix.android.recorder.base.AppLogger
import com.synerix.android.recorder.base.BypassAgent
import com.synerix.android.recorder.base.RRemoteConfigUtil
import com.google.firebase.crashlytics.FirebaseCrashlytics
import track.AppScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import memory.MemoryMonitor
import org.json.JSONObject
import appstate.AppState

@SuppressLint("StaticFieldLeak")
class AdLoadWrapper(
    private val context: Context,
    private val placements: List<String>,
    private val allowedTypes: List<Int>? = null
) {

    private val excludedTypes: List<Int>? = null

    /**
     * Only the application context is passed on to ad creation and SDK init.
     */
    private val appContext by lazy { context.applicationContext }

    companion object {
        private const val TAG = "AdLoadWrapper"

        /**
         * Set outside this class; prepareAds does nothing until it is true.
         */
        @Volatile
        var consentReady = false

        /**
         * Set just before SDK init is launched and cleared when the coroutine starts, so
         * overlapping prepareAds calls return early.
         */
        var sdkInitializing = false

        /**
         * Start time of the last init coroutine, read by the two-hour reuse check.
         */
        private var lastPrepareTime: Long = 0
    }

    fun load() {
        // Called off the main thread, it only logs and loads nothing.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            AppLogger.logError(TAG) { "Must be called on the main UI thread" }
            return
        }
        if (placements.isNotEmpty()) {
            // Placements with no cached ad list are skipped by the safe call.
            placements.forEach { key ->
                AdController.adListCache[key]?.forEach { ad ->
                    //过滤要展示的广告类型
                    if (!allowedTypes.isNullOrEmpty()) {
                        // A non-empty allowedTypes alone decides which ads load. For example,
                        // allowedTypes [1] skips an ad with layout id 0, and excludedTypes is then
                        // not consulted.
                        if (ad.getLayoutId() !in allowedTypes) {
                            return@forEach
                        }
                    } else if (!excludedTypes.isNullOrEmpty()) {
                        if (ad.getLayoutId() in excludedTypes) {
                            return@forEach
                        }
                    }

                    // Layout id 1 is gated by the native bypass flag and 0 by the interstitial
                    // one; no other id is skipped here.
                    if (ad.getLayoutId() == 1 && BypassAgent.shouldBypassNativeAds ||
                        ad.getLayoutId() == 0 && BypassAgent.shouldBypassInterstitialAds
                    ) {
                        return@forEach
                    }

                    // A failing ad is reported to Crashlytics without stopping the remaining ads
                    // and placements.
                    try {
                        ad.load()
                    } catch (t: Throwable) {
                        FirebaseCrashlytics.getInstance().recordException(t)
                    }
                }
            }
        }
    }

    fun prepareAds() {
        // ads entitlement check
        if (AppState.vipStatus.value == true) {
            AppLogger.logWarn(TAG) {
                "no ads entitlement take effect in AdLoadWrapper"
            }
            return
        }
        if (!consentReady) {
            AppLogger.logWarn(TAG) {
                "unable to init admob because of UMP"
            }
            return
        }
        if (sdkInitializing) {
            AppLogger.logWarn(TAG) {
                "initializing ad SDKs"
            }
            return
        }
        if (MemoryMonitor.lowMemory.value == true) {
            AppLogger.logWarn(TAG) {
                "intense RAM"
            }
            return
        }
        if (BypassAgent.shouldBypassNativeAds && BypassAgent.shouldBypassInterstitialAds) {
            AppLogger.logWarn(TAG) {
                "bypass native and interstitial ads"
            }
            return
        }
        // 1000*60*60*2 is 7,200,000 ms. With both caches filled and the last prepare within two
        // hours, parsing and SDK init are skipped.
        if (AdController.adCache.isNotEmpty() && AdController.adListCache.isNotEmpty() &&
            (System.currentTimeMillis() - lastPrepareTime) <= 1000 * 60 * 60 * 2
        ) {
            load()
            return
        }
        val context = appContext
        val adIdConfig = RRemoteConfigUtil.getAdIdConfig()
        AppLogger.logWarn("rec-ad") { "ad id config $adIdConfig" }
        if (adIdConfig.isNotBlank()) {
            try {
                val rootObj = JSONObject(adIdConfig)
                val idConfigList = rootObj.optJSONObject("id_config")
                if (idConfigList != null) {
                    val iterator = idConfigList.keys()
                    while (iterator.hasNext()) {
                        val key = iterator.next()
                        // Ids already cached keep their controller; a null from createAd leaves
                        // the id out.
                        if (!AdController.adCache.containsKey(key)) {
                            val obj = idConfigList.optJSONObject(key) ?: continue
                            val createdAdController = AdController.createAd(obj, context)
                            if (createdAdController != null) {
                                AdController.adCache[key] = createdAdController
                            }
                        }
                    }
                    // Each loader labelled "admob" receives the hashed device ids.
                    if (AdController.adCache.isNotEmpty()) {
                        AdLoader.adLoaders.forEach {
                            if (it.label == "admob") {
                                it.registerDevices(AdController.hashedDeviceIds)
                            }
                        }
                    }
                    AppLogger.logWarn("rec-ad") { "adIdMap size ${AdController.adCache.size}" }
                }
            } catch (t: Throwable) {
                // Entries added before a parse error stay in adCache, and the control config is
                // still processed.
                AppLogger.logErrorWithThrowable("rec-ad", AdControllerParseAdIdConfigClosure5, t)
            }
        }
        val adControlConfig = RRemoteConfigUtil.getAdControlConfig()
        AppLogger.logWarn("rec-ad") { "ad control config $adControlConfig" }
        if (adControlConfig.isNotBlank()) {
            try {
                val rootObj = JSONObject(adControlConfig)
                val placementConfigList = rootObj.optJSONObject("placements")
                if (placementConfigList != null) {
                    val iterator = placementConfigList.keys()
                    while (iterator.hasNext()) {
                        val key = iterator.next()
                        val array = placementConfigList.optJSONArray(key) ?: continue
                        // Merges into any existing list for the placement, so earlier entries are
                        // kept.
                        val adList = AdController.adListCache[key] ?: mutableListOf()
                        for (i in 0 until array.length()) {
                            val adId = array.optString(i)
                            if (adId.isNullOrBlank()) continue
                            val ad = AdController.adCache[adId] ?: continue
                            // Called for every matched ad, including ones already in the list.
                            ad.onTitleChanged(key)
                            if (!adList.contains(ad)) {
                                adList.add(ad)
                            }
                        }
                        // Removing empty lists keeps adListCache holding only placements that have
                        // ads.
                        if (adList.isEmpty()) {
                            AdController.adListCache.remove(key)
                        } else {
                            AdController.adListCache[key] = adList
                        }
                    }
                    AppLogger.logWarn("rec-ad") { "adPlacementMap size ${AdController.adListCache.size}" }
                }
            } catch (t: Throwable) {
                AppLogger.logErrorWithThrowable("rec-ad", AdControllerGenerateAdPlacementsClosure4, t)
            }
        }
        // Both an ad and a placement mapping are needed before any SDK is initialized.
        if (AdController.adCache.isEmpty() || AdController.adListCache.isEmpty()) {
            return
        }
        // Labels are collected into a set, so three ads labelled "admob" yield one entry,
        // {"admob"}.
        val labels = AdController.adCache.entries.mapTo(mutableSetOf()) { it.value.getLabel() }
        // On the bypass path below, this flag stays true, so later prepareAds calls return at the
        // initializing gate.
        sdkInitializing = true
        if (MemoryMonitor.bypassAdInit) {
            // Drops all parsed ads and reward state, so a later prepare must parse again.
            AdController.adCache.clear()
            AdController.adListCache.clear()
            RewardAdAgent.adLoaders.clear()
            RewardAdAgent.lastRewardConfig = null
            AppLogger.logWarn(TAG) {
                "bypass ad initializations"
            }
            return
        }
        // The flag is cleared and the timestamp is taken before init, so the two-hour window
        // counts from the start of init even if init throws.
        AppScope.get().launch {
            sdkInitializing = false
            lastPrepareTime = System.currentTimeMillis()
            try {
                AdLoader.init(appContext, labels)
                load()
            } catch (t: Throwable) {
                // A missing WebView puts the flag back to true, blocking later prepares; any other
                // error is rethrown into the scope.
                if (t.message?.contains("No WebView installed") == true) {
                    sdkInitializing = true
                } else {
                    throw t
                }
            }
        }
    }
}
