/*
 * Schedules a ShareHelperRunnable on the main-thread handler after the given delay. The context
 * argument is not used.
 */
package com.synerix.android.screen.recorder.util

import android.content.Context
import com.synerix.android.screen.recorder.ui.main.ShareHelperRunnable
import core.MainThreadExecutor

object HomeTaskUtil {
    fun start(context: Context, delayMillis: Long) {
        MainThreadExecutor.handler.postDelayed(ShareHelperRunnable(), delayMillis)
    }
}
