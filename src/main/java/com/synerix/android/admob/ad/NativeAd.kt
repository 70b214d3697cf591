/*
 * Manages a single AdMob native ad for one unit as a panel: it requests the ad, caches it, shows
 * it and reports on it. The lazy adLoader sends SDK callbacks to an AdListener that updates the
 * shared flags and timestamps, and preloadAd clears them before each request. addViewAt shows the
 * cached nativeAd only while isAdReady holds; otherwise it logs why and starts a new load.
 * Analytics use the shared extras bundle.
 */
package com.synerix.android.admob.ad

import com.synerix.android.recorder.base.AppLogger
import android.content.Context
import android.os.Bundle
import android.os.RemoteException
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import adview.StateEvent
import com.android.synerix.ad.framework.event.AnalysisStatus
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import events.AdEvents
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

class NativeAd(
    context: Context,
    val adUnitId: String
) : AdmobAdBase() {

    override fun getLayoutId(): Int
        = 1

    companion object {
        private const val TAG = "AdAdmobNative"

        private const val REFRESH_TIME_AFTER_SHOW = 30 * 1000L
        private const val REFRESH_TIME_NO_SHOW = 30 * 60 * 1000L
    }

    /**
     * The builder runs on first access, which only isLoading and preloadAd make, after appContext
     * below has been set.
     */
    val adLoader by lazy {
        val builder = AdLoader.Builder(appContext, adUnitId)
        val loaderBuilder = builder
        try {
            // A RemoteException here is logged and skipped, so the loader is still built, just
            // without this listener.
            loaderBuilder.forNativeAd(NativeAdLoadedListener(this@NativeAd))
        } catch (e: RemoteException) {
            Log.e(TAG, "Failed to add google native ad listener", e)
        }
        try {
            loaderBuilder.withAdListener(object : AdListener() {
                override fun onAdImpression() {
                    if (AppLogger.isLoggable(5)) {
                        Log.w(TAG, "onAdImpression $placement $adUnitId")
                    }
                    // impressed switches isAdReady to the 30-second limit, and the zero check
                    // keeps the first impression time until preloadAd resets it.
                    impressed = true
                    if (impressionTime == 0L) {
                        impressionTime = System.currentTimeMillis()
                    }
                    if (appContext != null) {
                        if (AppLogger.isLoggable(5)) {
                            Log.w("EventAgent", "event=ad_impression_c, bundle=$extras")
                        }
                        AdEvents.eventAgent?.logEvent(extras, "ad_impression_c")
                    }
                }

                override fun onAdClicked() {
                    if (AppLogger.isLoggable(5)) {
                        Log.w(TAG, "onAdClicked $placement $adUnitId")
                    }
                    if (appContext != null) {
                        if (AppLogger.isLoggable(5)) {
                            Log.w("EventAgent", "event=ad_click_c, bundle=$extras")
                        }
                        AdEvents.eventAgent?.logEvent(extras, "ad_click_c")
                    }

                    // Clearing loaded makes isAdReady false at once, so the next addViewAt or load
                    // requests a fresh ad; clickTime feeds the duration logged in onResume.
                    clicked = true
                    loaded = false
                    clickTime = System.currentTimeMillis()
                }

                override fun onAdOpened() {
                    if (AppLogger.isLoggable(5)) {
                        Log.w(TAG, "onAdOpened $placement $adUnitId")
                    }
                }

                override fun onAdClosed() {
                    if (AppLogger.isLoggable(5)) {
                        Log.w(TAG, "onAdClosed $placement $adUnitId")
                    }
                    host?.onAdClosed()
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    val errorCode = adError.code
                    if (AppLogger.isLoggable(5)) {
                        Log.w(TAG, "onAdFailedToLoad, errorCode:$errorCode $placement $adUnitId")
                    }
                    // Failure events get a fresh bundle with only unit_id and the SDK error code,
                    // not extras, so placement is left out.
                    val params = Bundle().apply {
                        putString("unit_id", adUnitId)
                        putInt("errorCode", errorCode)
                    }
                    if (appContext != null) {
                        if (AppLogger.isLoggable(5)) {
                            Log.w("EventAgent", "event=ad_load_fail_c, bundle=$params")
                        }
                        AdEvents.eventAgent?.logEvent(params, "ad_load_fail_c")
                    }
                }
            })
        } catch (e: RemoteException) {
            Log.e(TAG, "Failed to set AdListener.", e)
        }

        // The native ad options differ for right-to-left layouts
        builder.withNativeAdOptions(
            if (appContext.resources.getBoolean(R.bool.ad_is_rtl)) {
                NativeAdOptions.Builder().setAdChoicesPlacement(0).build()
            } else {
                NativeAdOptions.Builder().setAdChoicesPlacement(1).build()
            }
        )
        builder.build()
    }

    override fun isSupported(): Boolean = isLoading()

    /**
     * The first call builds adLoader; a RemoteException is read as not loading, which lets
     * preloadAd send a new request.
     */
    fun isLoading(): Boolean {
        return try {
            adLoader.isLoading
        } catch (e: RemoteException) {
            Log.e(TAG, "Failed to check if ad is loading.", e)
            false
        }
    }

    /**
     * When no fresh ad is cached it only logs the reason and, unlike addViewAt, does not start a
     * load.
     */
    override fun isExpanded(): Boolean {
        return if (!isAdReady()) {
            reportLoadState()
            false
        } else {
            true
        }
    }

    val appContext =
        context.applicationContext

    var nativeAd: com.google.android.gms.ads.nativead.NativeAd? = null
    var iconCallback: StateEvent? = null
    var loadTime = 0L
    var impressionTime = 0L

    var loaded = false

    var clickTime = 0L
    var clicked = false
    var impressed = false

    var placement: String? = null
    /**
     * Shared bundle sent with load, impression, click and back events: unit_id from init,
     * placement after onTitleChanged, and duration after the first resume after a click, which
     * then stays in every later event.
     */
    val extras = Bundle()
    /**
     * Per-class network extras copied into each AdRequest by preloadAd; this class only reads the
     * map.
     */
    val extrasByClass = hashMapOf<Class<out Any>, Bundle>()

    init {
        extras.putString("unit_id", adUnitId)
    }

    override fun onTitleChanged(title: String?) {
        placement = title
        title?.let {
            extras.putString("placement", it)
        }
    }

    /**
     * Kept for populateAdViews, which asks it to hide the icon view when the ad has no icon.
     */
    override fun onStateChanged(state: StateEvent) {
        iconCallback = state
    }

    override fun onDestroy() {
        if (AppLogger.isLoggable(5)) {
            Log.w(TAG, "onDestroy $placement $adUnitId")
        }
        nativeAd?.destroy()
        nativeAd = null

        loaded = false
        iconCallback = null
    }

    override fun onResume() {
        if (AppLogger.isLoggable(5)) {
            Log.w(TAG, "onResume $placement $adUnitId")
        }
        // Only the first resume after a click logs ad_back_c, since clicked is reset; for example,
        // a click at 10,000 ms and a resume at 25,000 ms store duration 15000.
        if (clicked) {
            clicked = false
            val duration = System.currentTimeMillis() - clickTime
            extras.putLong("duration", duration)
            if (appContext != null) {
                if (AppLogger.isLoggable(5)) {
                    Log.w("EventAgent", "event=ad_back_c, bundle=$extras")
                }
                AdEvents.eventAgent?.logEvent(extras, "ad_back_c")
            }
        }
    }

    override fun load() {
        preloadAd()
    }

    /**
     * The layout at layoutId must hold the icon, headline, body and callToAction views and a media
     * ViewGroup; any exception while building empties and hides group and returns false.
     */
    override fun addViewAt(group: ViewGroup, layoutId: Int): Boolean {
        return if (isAdReady() && nativeAd != null) {
            // ad_show is logged before the view is built, so it is sent even when the catch below
            // returns false.
            AdEvents.logEvent(appContext, "ad_show", null)
            if (AppLogger.isLoggable(5)) {
                Log.w(TAG, "Native Ad is shown $placement $adUnitId")
            }
            try {
                val adView = NativeAdView(appContext)
                adView.layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                )

                LayoutInflater.from(appContext).inflate(layoutId, adView, true)
                setupAdViews(adView)
                populateAdViews(nativeAd!!, adView)
                group.visibility = View.VISIBLE
                group.removeAllViews()
                group.addView(adView)

                AdEvents.logCacheStatus(AnalysisStatus.SUCCESS.value, appContext, adUnitId, true)
                true
            } catch (t: Throwable) {
                group.removeAllViews()
                group.visibility = View.GONE
                if (AppLogger.isLoggable(6)) {
                    Log.e(TAG, "Native ad show exception", t)
                }
                false
            }
        } else {
            // Not ready: log why, start a new request, and return false so the caller has to try
            // again later.
            reportLoadState()
            preloadAd()
            false
        }
    }

    /**
     * Registers the layout's views with the NativeAdView; the MediaView is created in code and
     * added to the media container at -1, -1, which is MATCH_PARENT in both directions.
     */
    private fun setupAdViews(adView: NativeAdView) {
        adView.iconView = adView.findViewById<View>(R.id.icon)
        adView.headlineView = adView.findViewById<View>(R.id.headline)
        adView.bodyView = adView.findViewById<View>(R.id.body)
        adView.callToActionView = adView.findViewById<View>(R.id.callToAction)
        val mediaContainer = adView.findViewById<ViewGroup>(R.id.media)
        val mediaView = MediaView(appContext)
        adView.mediaView = mediaView
        adView.mediaView?.setOnHierarchyChangeListener(ImageBoundsListener())
        mediaContainer.addView(mediaView, -1, -1)
    }

    // A shown ad expires after 30 seconds, an unshown one after 30 minutes
    private fun isAdReady(): Boolean {
        // Example: an ad loaded at 0 and never shown is ready through 1,799,999 ms; one impressed
        // at 100,000 is ready through 129,999 ms.
        return loaded && !(if (impressed)
            System.currentTimeMillis() - impressionTime >= REFRESH_TIME_AFTER_SHOW
        else
            System.currentTimeMillis() - loadTime >= REFRESH_TIME_NO_SHOW)
    }

    /**
     * Logs one cache status: still loading, never loaded, or more than 30 minutes since load; a
     * loaded ad that is stale only because of the 30-second limit after impression logs nothing.
     */
    private fun reportLoadState() {
        val isLoading = isLoading()
        val adUnitId = adUnitId
        val ctx = appContext
        if (isLoading) {
            AdEvents.logCacheStatus(AnalysisStatus.LOAD_NOT_COMPLETED.value, ctx, adUnitId, false)
        } else {
            if (!loaded) {
                AdEvents.logCacheStatus(AnalysisStatus.LOAD_FAILED.value, ctx, adUnitId, false)
            } else if (System.currentTimeMillis() - loadTime >= REFRESH_TIME_NO_SHOW) {
                AdEvents.logCacheStatus(AnalysisStatus.CACHE_EXPIRED.value, ctx, adUnitId, false)
            }
        }
    }

    /**
     * The casts need TextViews, so any other view type throws into addViewAt's catch; when the
     * adapter class name contains the string below, ignoring case, the advertiser replaces the
     * headline.
     */
    private fun populateAdViews(adData: com.google.android.gms.ads.nativead.NativeAd, adView: NativeAdView): Boolean {
        (adView.headlineView as TextView).text = if (adData.responseInfo?.mediationAdapterClassName
                ?.contains("FacebookMediationAdapter", true) == true
        ) adData.advertiser else adData.headline
        (adView.bodyView as TextView).text = adData.body
        (adView.callToActionView as TextView).text = adData.callToAction

        // An icon view that is not an ImageView is left untouched; a missing icon is set
        // INVISIBLE, so it keeps its layout space.
        if (adView.iconView is ImageView) {

            if (adData.icon == null) {
                adView.iconView?.visibility = View.INVISIBLE
            } else {
                (adView.iconView as ImageView).apply {
                    visibility = View.VISIBLE
                    setImageDrawable(adData.icon?.drawable)
                }
            }
        }
        adView.nativeAd = adData

        val iconCb = iconCallback
        // When a callback is set, a missing icon is also passed to hideView after the INVISIBLE
        // above.
        if (iconCb != null && adData.icon == null) {
            iconCb.hideView(adView.iconView)
        }

        return true
    }

    /**
     * Returns early while a request is in flight or a fresh ad is cached; otherwise it clears the
     * readiness state, so isAdReady stays false until loaded is set again.
     */
    private fun preloadAd() {
        val isLoading = isLoading()
        val adUnitId = adUnitId
        if (isLoading) {
            if (AppLogger.isLoggable(5)) {
                Log.w(TAG, "isLoading $placement $adUnitId")
            }
            return
        }
        if (isAdReady()) {
            if (AppLogger.isLoggable(5)) {
                Log.w(TAG, "isLoaded $placement $adUnitId")
            }
            return
        }
        if (AppLogger.isLoggable(5)) {
            Log.w(TAG, "preload $placement $adUnitId")
        }
        impressed = false
        loaded = false
        impressionTime = 0
        loadTime = 0
        adLoader.loadAd(
            AdRequest.Builder().apply {
                extrasByClass.forEach { (key, value) ->
                    this.addNetworkExtrasBundle(key, value)
                }
            }.build()
        )
        // ad_load_c is logged as soon as the request is sent, not when it succeeds.
        if (appContext != null) {
            if (AppLogger.isLoggable(5)) {
                Log.w("EventAgent", "event=ad_load_c, bundle=$extras")
            }
            AdEvents.eventAgent?.logEvent(extras, "ad_load_c")
        }
    }
}
