package com.synerix.android.screen.recorder.ui.splash

import androidx.appcompat.widget.m_2
import androidx.lifecycle.Lifecycle
import app.panel.ToolPanel

class SplashAdCallback(val activity: SplashActivity) :
    m_2() {
    override fun e(ad: ToolPanel) {
        if (activity.lifecycle.currentState
                .isAtLeast(Lifecycle.State.RESUMED)
        ) {
            activity.showAd(ad)
        } else
            activity.finish()
    }
}
