/*
 * Starts loading reward ads once the message queue goes idle. Returning false removes the handler,
 * so it runs a single time.
 */
package com.synerix.android.screen.recorder.ui.main

import android.content.Context
import android.os.MessageQueue
import com.synerix.android.recorder.base.ad.RewardAdAgent

class RewardAdIdleHandler(val context: Context) : MessageQueue.IdleHandler {
    override fun queueIdle(): Boolean {
        RewardAdAgent.loadAds(context)
        return false
    }
}
