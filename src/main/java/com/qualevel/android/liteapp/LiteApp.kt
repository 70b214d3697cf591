/*
 * Application class that, on creation, fills the shared AppSettings object with this build's app
 * id, channel, lite flag and version name, then sets the Firebase "channel" user property to the
 * same channel. The three inherited analytics hooks do nothing here, and the main pager comes from
 * MainPagerAdapter.
 */
package com.qualevel.android.liteapp

import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.PagerAdapter
import com.synerix.android.screen.recorder.ui.main.MainPagerAdapter
import com.synerix.android.screen.recorder.ui.base.App
import com.google.firebase.analytics.FirebaseAnalytics
import settings.AppSettings

class LiteApp : App(){

    override fun onCreate() {
        super.onCreate()
        AppSettings.run {
            appId = "vidma.screenrecorder.videorecorder.videoeditor.lite"
            channel = "googleplay"
            isLite = true
            versionName = "2.6.6"
        }
        FirebaseAnalytics.getInstance(this).setUserProperty("channel", "googleplay")
    }

    override fun onLogParamsExpired() {

    }

    override fun setupAnalyticsParams() {

    }

    override fun initAnalyticsConfig() {

    }

    override fun createMainPagerAdapter(activity: FragmentActivity): PagerAdapter {
        return MainPagerAdapter(activity)
    }
}
