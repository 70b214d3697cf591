/*
 * Preloads ads for three placements the first time the message queue it is added to goes idle.
 */
package com.synerix.android.lib.recorder.util

import android.content.Context
import android.os.MessageQueue
import com.synerix.android.recorder.base.ad.AdLoadWrapper

class AdPreloadIdleHandler(val context: Context) : MessageQueue.IdleHandler {

    override fun queueIdle(): Boolean {
        AdLoadWrapper(context, listOf("recording_video_saved", "return_homepage_record_saved", "recording_video_saved_interstitial")).prepareAds()
        // Returning false makes MessageQueue remove this handler, so the preload runs once per
        // registration.
        return false
    }

}
