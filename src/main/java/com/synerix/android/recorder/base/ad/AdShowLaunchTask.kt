/*
 * Becomes the host of an AdShow's current ad when its activity dies with a pending intent; when
 * the ad closes it starts that intent from the application context, records the interstitial time
 * and clears the AdShow's ad state.
 */
package com.synerix.android.recorder.base.ad

import android.content.Intent
import app.panel.AdListener
import appcontext.ApplicationProvider
import com.synerix.android.recorder.base.RRemoteConfigUtil

class AdShowLaunchTask(
    private val intent: Intent,
    private val show: AdShow,
) : AdListener() {
    override fun onAdClosed() {
        val app = ApplicationProvider.getContext()
        app.startActivity(intent)

        RRemoteConfigUtil.updateLastInterstitialTime()
        show.currentAd?.apply {
            host = null
            onDestroy()
        }
        show.currentAd = null
        show.pendingIntent = null
    }

}
