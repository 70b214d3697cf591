/*
 * Creates a new Handler on the main looper on every invocation, so callers can post to the UI
 * thread without sharing one instance.
 */
package com.synerix.android.lib.recorder.ui.controller.floating.contract

import android.os.Handler
import android.os.Looper

internal object FloatWinMainHandlerClosure2 : () -> Handler {
    override fun invoke(): Handler {
        return Handler(Looper.getMainLooper())
    }
}
