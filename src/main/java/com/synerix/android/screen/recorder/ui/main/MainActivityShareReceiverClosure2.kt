/*
 * Factory that builds a new ShareDoneReceiver each time it is invoked.
 */
package com.synerix.android.screen.recorder.ui.main

import com.synerix.android.screen.recorder.broadcast.ShareDoneReceiver

object MainActivityShareReceiverClosure2 : (() -> ShareDoneReceiver) {
    override fun invoke(): ShareDoneReceiver = ShareDoneReceiver()
}
