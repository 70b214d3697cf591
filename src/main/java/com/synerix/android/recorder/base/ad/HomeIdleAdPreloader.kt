/*
 * Idle handler that, once its message queue goes idle, prepares ads for four home-related
 * placements and starts reward ad loading.
 */
package com.synerix.android.recorder.base.ad

import android.content.Context
import android.os.MessageQueue

class HomeIdleAdPreloader(private val context: Context) : MessageQueue.IdleHandler {

    override fun queueIdle(): Boolean {
        val placements = arrayOf(
            "return_homepage_share_suc",
            "return_homepage_back_front",
            "return_homepage_record_saved",
            "recording_video_saved_interstitial",
        )
        AdLoadWrapper(context, placements = listOf(*placements)).prepareAds()
        RewardAdAgent.loadAds(context)
        // Returning false removes the handler after this single run.
        return false
    }
}
