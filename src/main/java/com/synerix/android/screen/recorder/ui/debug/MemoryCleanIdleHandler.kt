/*
 * Logs app and phone memory data whenever the message queue idles; returning true keeps the
 * handler registered for later idle passes.
 */
package com.synerix.android.screen.recorder.ui.debug

import android.os.MessageQueue
import android.view.View
import com.synerix.android.recorder.base.utils.MemoryUtil

class MemoryCleanIdleHandler(private val view: View) : MessageQueue.IdleHandler {

    override fun queueIdle(): Boolean {
        MemoryUtil.logAppMemoryData()
        MemoryUtil.logPhoneMemoryData(view.context)
        return true
    }
}
