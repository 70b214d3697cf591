package com.synerix.android.recorder.base.ad

import android.content.Intent
import androidx.appcompat.widget.m_2
import appcontext.ApplicationProvider
import com.synerix.android.recorder.base.RRemoteConfigUtil

class AdShowLaunchTask(
    private val intent: Intent,
    private val show: AdShow,
) : m_2() {
    override fun d() {
        val app = ApplicationProvider.getContext()
        app.startActivity(intent)

        RRemoteConfigUtil.updateLastInterstitialTime()
        show.currentAd?.apply {
            host = null
            onCreate()
        }
        show.currentAd = null
        show.pendingIntent = null
    }

}
