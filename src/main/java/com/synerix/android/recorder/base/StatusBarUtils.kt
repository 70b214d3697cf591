/*
 * After the given delay, on the main thread, asks the status bar system service to collapse its
 * panels by calling collapsePanels through reflection. runCatching swallows any failure, including
 * a missing method. When the service is missing, nothing happens.
 */
package com.synerix.android.recorder.base

import android.annotation.SuppressLint
import android.content.Context
import core.MainThreadExecutor

object StatusBarUtils {

    @SuppressLint("WrongConstant")
    fun collapseStatusBar(context: Context, delayMillis: Long) {
        MainThreadExecutor.handler.postDelayed({
            runCatching {
                val service = context.getSystemService("statusbar") ?: return@runCatching
                service.javaClass.getMethod("collapsePanels").invoke(service)
            }
        }, delayMillis)
    }
}
