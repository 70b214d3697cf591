/*
 * Drives a house interstitial through idle, loading and ready states. load() starts an image fetch
 * on the IO dispatcher and passes this object as the listener, and the reset and onLoaded
 * callbacks clear or set the flags. Once ready, attaching an activity in portrait starts
 * HouseAdActivity with the landing page and image URI.
 */
package com.synerix.android.recorder.base.ad.house

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.panel.ToolPanel

class HouseInterstitialAd(
    val placement: Int,
    private val context: Context,
    private val landingPage: String,
    private val adId: String,
) : ToolPanel(), HouseAdListener {
    /**
     * ready and loading form a small state machine: idle is false/false, loading is false/true,
     * and loaded is true/false.
     */
    private var ready = false
    private var loading = false
    private var uri: String = ""

    override fun reset() {
        loading = false
        ready = false
    }

    override fun onLoaded(uri: String) {
        loading = false
        ready = true
        this.uri = uri
    }

    override fun isExpanded(): Boolean {
        return ready
    }

    /**
     * The guard lets only one fetch start and none after success, so repeated calls do nothing
     * until reset() clears both flags.
     */
    override fun load() {
        if (!ready && !loading) {
            loading = true
            GlobalScope.launch(Dispatchers.IO) {
                HouseAdImageAgent.loadImage(context, adId, this@HouseInterstitialAd)
            }
        }
    }

    override fun onAttachActivity(activity: Activity) {
        // Needs a loaded, nonblank uri and a nonblank landing page; in landscape nothing is shown
        // and the ad stays ready.
        if (ready && !loading && uri.isNotBlank() && landingPage.isNotBlank()) {
            if (context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                // start activity
                context.startActivity(Intent(context, HouseAdActivity::class.java).apply {
                    // NEW_TASK is required because the stored context, not the passed activity,
                    // starts it, and that context may not be an Activity.
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    putExtra("landing_page", landingPage)
                    putExtra("uri", uri)
                })
            }
        }
    }
}
