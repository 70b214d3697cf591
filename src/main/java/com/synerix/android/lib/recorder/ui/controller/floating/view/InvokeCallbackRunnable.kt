/*
 * Wraps a Kotlin lambda as a Runnable, for APIs such as Handler.post that take one.
 */
package com.synerix.android.lib.recorder.ui.controller.floating.view

class InvokeCallbackRunnable(private val callback: () -> Unit) : Runnable {
    override fun run() {
        callback.invoke()
    }
}
