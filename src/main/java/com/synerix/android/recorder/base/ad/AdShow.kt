/*
 * Finds a ready ad for an activity in AdController's per-placement cache, filters it by layout
 * type and bypass flags, and ties it to the activity lifecycle. checkAd returns the first allowed
 * expanded ad, checking placements in list order, and stores it as currentAd. setAdListener
 * reports an already expanded ad at once; otherwise it makes the shared AdShowListener the host of
 * the waiting ads. On ON_DESTROY, hosts that point at that listener are cleared, and currentAd is
 * either destroyed or handed to an AdShowLaunchTask when pendingIntent is set. setAdListener has
 * no effect unless lifecycle observation was turned on at construction.
 */
package com.synerix.android.recorder.base.ad

import android.content.Intent
import android.util.Log
import analytics.EventTracker
import app.panel.AdListener
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.panel.ToolPanel
import appstate.AppState
import com.synerix.android.recorder.base.AppLogger
import com.synerix.android.recorder.base.BypassAgent
import com.synerix.android.recorder.log.L

class AdShow @JvmOverloads constructor(
    private val activity: FragmentActivity,
    private val placements: List<String>,
    private val allowedTypes: List<Int>? = null,
    private val observeLifecycle: Boolean = true,
    var pendingIntent: Intent? = null
) : LifecycleEventObserver {
    private val allowedPlacements: List<String>? = null
    private val blockedPlacements: List<String>? = null
    private val blockedTypes: List<Int>? = null

    var adListener: AdListener? = null
        private set

    init {
        if (observeLifecycle) {
            // Registering here is what lets ON_DESTROY run; the observer is removed again at the
            // start of that branch.
            activity.lifecycle.addObserver(this)
        }
    }

    private val observer = AdShowListener(this)

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> currentAd?.onResume()
            Lifecycle.Event.ON_PAUSE -> currentAd?.onPause()
            Lifecycle.Event.ON_DESTROY -> {
                activity.lifecycle.removeObserver(this)
                placements.forEach {
                    // Matching on this instance's listener clears the host only on ads hosted by
                    // this AdShow; cached ads hosted by other screens are left alone.
                    AdController.adListCache[it]?.filter { ad -> observer == ad.host }?.forEach {
                        it.host = null
                    }
                }
                // With no pending intent the ad is detached and destroyed now; otherwise it
                // outlives the activity, with an AdShowLaunchTask as host to start the intent when
                // the ad closes.
                if (pendingIntent == null) {
                    currentAd?.apply {
                        host = null
                        onDestroy()
                    }
                    currentAd = null
                } else {
                    currentAd?.host = AdShowLaunchTask(pendingIntent!!, this)
                }
            }
            else -> {}
        }
    }

    var currentAd: ToolPanel? = null

    /**
     * Returns null for VIP users, before consent is ready, or while SDKs initialize. When
     * trackExpected is set, ad_expected_show fires for each placement that has a cache entry and
     * is reached before a winner, even if none of its ads are ready. Example: placements
     * ["a","b"], where "a" has only unready ads and "b" has one ready ad, gives two events and
     * returns b's ad.
     */
    fun checkAd(trackExpected: Boolean): ToolPanel? {
        if (AppState.vipStatus.value == true) {
            if (AppLogger.isLoggable(Log.WARN)) {
                Log.w(TAG, "no ads entitlement take effect in AdShow")
                if (AppLogger.debugEnabled) {
                    L.w(TAG, "no ads entitlement take effect in AdShow")
                }
            }
            return null
        }
        when {
            !AdLoadWrapper.consentReady -> {
                if (AppLogger.isLoggable(Log.WARN)) {
                    Log.w(TAG, "unable to init admob because of UMP")
                    if (AppLogger.debugEnabled) {
                        L.w(TAG, "unable to init admob because of UMP")
                    }
                }
                return null
            }
            AdLoadWrapper.sdkInitializing -> {
                if (AppLogger.isLoggable(Log.WARN)) {
                    Log.w(TAG, "initializing ad SDKs, try it later")
                    if (AppLogger.debugEnabled) {
                        L.w(TAG, "initializing ad SDKs, try it later")
                    }
                }
                return null
            }
        }
        placements.forEach { placement ->
            AdController.adListCache[placement]?.let {
                if (trackExpected) {
                    EventTracker.onEvent("ad_expected_show") {
                        putString("placement", placement)
                    }
                }
                it.forEach { ad ->
                    if (isAdAllowed(ad) && ad.isExpanded()) {
                        currentAd = ad
                        // forEach is inline, so this return exits checkAd itself and skips the
                        // remaining placements.
                        return ad
                    }
                }
            }
        }
        return null
    }

    /**
     * Unlike checkAd, this ignores VIP and consent and does not set currentAd; it is true
     * throughout SDK initialization whatever the cache holds.
     */
    val isCanShowAd: Boolean
        get() = AdLoadWrapper.sdkInitializing || placements.any { placement ->
            AdController.adListCache[placement]?.any { ad ->
                isAdAllowed(ad) && (ad.isSupported() || ad.isExpanded())
            } == true
        }

    private fun isAdAllowed(ad: ToolPanel): Boolean {
        // The run block yields Unit when the label passes, so the ?: fallback to the blocked list
        // runs only when the allowed list is null or empty; the same pattern applies to types
        // below.
        allowedPlacements?.takeIf { it.isNotEmpty() }?.run {
            if (ad.getLabel() !in this) {
                return false
            }
        } ?: blockedPlacements?.takeIf { it.isNotEmpty() }?.run {
            if (ad.getLabel() in this) {
                return false
            }
        }
        allowedTypes?.takeIf { it.isNotEmpty() }?.run {
            if (ad.getLayoutId() !in this) {
                return false
            }
        } ?: blockedTypes?.takeIf { it.isNotEmpty() }?.run {
            if (ad.getLayoutId() in this) {
                return false
            }
        }
        // Even after the list filters pass, layout id 1 is rejected while native bypass is on and
        // layout id 0 while interstitial bypass is on.
        if (ad.getLayoutId() == 1
            && BypassAgent.shouldBypassNativeAds
        ) {
            return false
        }
        if (ad.getLayoutId() == 0
            && BypassAgent.shouldBypassInterstitialAds
        ) {
            return false
        }
        return true
    }

    fun setAdListener(listener: AdListener) {
        if (!observeLifecycle) {
            if (AppLogger.isLoggable(Log.WARN)) {
                Log.w(TAG, "adListener can not be set without observing lifecycle")
                if (AppLogger.debugEnabled) {
                    L.w(TAG, "adListener can not be set without observing lifecycle")
                }
            }
            return
        }
        // Only the first listener is kept; later calls are logged and ignored.
        if (adListener != null) {
            if (AppLogger.isLoggable(Log.WARN)) {
                Log.w(TAG, "an adListener has been already set")
                if (AppLogger.debugEnabled) {
                    L.w(TAG, "an adListener has been already set")
                }
            }
            return
        }
        adListener = listener
        placements.forEach { placement ->
            AdController.adListCache[placement]?.forEach { ad ->
                if (!isAdAllowed(ad)) return@forEach
                if (ad.isExpanded()) {
                    adListener?.onAdLoaded(ad)
                    // This returns from setAdListener entirely, so ads earlier in the loop keep
                    // the observer as host and later ones are never given it.
                    return
                }
                ad.host = observer
            }
        }
    }

    companion object {
        private const val TAG = "AdShow"
    }
}
