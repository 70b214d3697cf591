/*
 * Wraps another Handler and passes each message to its handleMessage. A
 * WindowManager.BadTokenException is caught and logged instead of thrown; any other exception
 * still propagates.
 */
package com.synerix.android.common.lib.ext

import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.WindowManager

class HandlerProxy(
    val handler: Handler,
) : Handler() {

    override fun handleMessage(msg: Message) {
        try {
            handler.handleMessage(msg)
        } catch (e: WindowManager.BadTokenException) {
            Log.e("DEBUG_TAG", "HandlerProxy.handleMessage: $e")
        }
    }
}
