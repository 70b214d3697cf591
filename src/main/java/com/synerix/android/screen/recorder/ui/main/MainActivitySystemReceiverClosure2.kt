/*
 * A stateless singleton factory that builds a new SystemReceiver on each call.
 */
package com.synerix.android.screen.recorder.ui.main

import com.synerix.android.screen.recorder.broadcast.SystemReceiver

internal object MainActivitySystemReceiverClosure2 : () -> SystemReceiver {
    override fun invoke(): SystemReceiver = SystemReceiver()
}
