/*
 * Ad listener for the splash screen: it shows a loaded ad only if the activity is still resumed,
 * and otherwise finishes that activity.
 */
package com.synerix.android.screen.recorder.ui.splash

import app.panel.AdListener
import androidx.lifecycle.Lifecycle
import app.panel.ToolPanel

class SplashAdCallback(val activity: SplashActivity) :
    AdListener() {
    override fun onAdLoaded(ad: ToolPanel) {
        if (activity.lifecycle.currentState
                .isAtLeast(Lifecycle.State.RESUMED)
        ) {
            activity.showAd(ad)
        } else
            activity.finish()
    }
}
