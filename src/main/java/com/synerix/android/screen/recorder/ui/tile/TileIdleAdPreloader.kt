/*
 * Preloads ads for one fixed placement key, once, when the main thread's message queue first goes
 * idle.
 */
package com.synerix.android.screen.recorder.ui.tile

import android.os.MessageQueue
import com.synerix.android.recorder.base.ad.AdLoadWrapper
import provider.ApplicationProvider

class TileIdleAdPreloader : MessageQueue.IdleHandler {
    override fun queueIdle(): Boolean {
        AdLoadWrapper(
            ApplicationProvider.getApplication(),
            listOf("return_homepage_back_front")
        ).prepareAds()
        // Returning false makes the queue drop this handler after its one run.
        return false
    }
}
