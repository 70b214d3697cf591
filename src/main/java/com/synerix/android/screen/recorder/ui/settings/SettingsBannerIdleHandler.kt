/*
 * Loads the settings banners when the message queue goes idle, clears the activity's handler
 * reference, and returns false so it runs once.
 */
package com.synerix.android.screen.recorder.ui.settings

import android.os.MessageQueue
import com.synerix.android.recorder.base.ad.BannerAdAgent

class SettingsBannerIdleHandler(
    private val settingsActivity: SettingsActivity
) : MessageQueue.IdleHandler {
    override fun queueIdle(): Boolean {
        BannerAdAgent(settingsActivity, settingsActivity).loadBanners()
        settingsActivity.idleHandler = null
        return false
    }

}
