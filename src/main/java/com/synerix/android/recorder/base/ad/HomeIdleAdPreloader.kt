package com.synerix.android.recorder.base.ad

import android.content.Context
import android.os.MessageQueue
import com.google.android.gms.internal.ads.i01

class HomeIdleAdPreloader(private val context: Context) : MessageQueue.IdleHandler {

    override fun queueIdle(): Boolean {
        val placements = arrayOf(
            "return_homepage_share_suc",
            "return_homepage_back_front",
            "return_homepage_record_saved",
            "recording_video_saved_interstitial",
        )
        AdLoadWrapper(context, placement = i01.i(placements)).prepareAds()
        RewardAdAgent.loadAds(context)
        return false
    }
}
