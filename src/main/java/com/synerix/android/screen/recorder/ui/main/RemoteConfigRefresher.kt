/*
 * Ad listener that calls RRemoteConfigUtil.updateLastInterstitialTime each time an ad is closed.
 */
package com.synerix.android.screen.recorder.ui.main

import app.panel.AdListener
import com.synerix.android.recorder.base.RRemoteConfigUtil

class RemoteConfigRefresher : AdListener() {
    override fun onAdClosed() {
        RRemoteConfigUtil.updateLastInterstitialTime()
    }
}
