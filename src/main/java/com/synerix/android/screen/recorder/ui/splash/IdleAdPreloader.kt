/*
 * Preloads ads for one fixed placement key, once, the first time the main thread's message queue
 * goes idle.
 */
package com.synerix.android.screen.recorder.ui.splash

import android.os.MessageQueue
import com.synerix.android.recorder.base.ad.AdLoadWrapper
import appcontext.ApplicationProvider

class IdleAdPreloader : MessageQueue.IdleHandler {
    override fun queueIdle(): Boolean {
        AdLoadWrapper(
            ApplicationProvider.getApplication(),
            listOf("return_homepage_back_front")
        ).prepareAds()
        // Returning false removes this handler after this single run.
        return false
    }
}
