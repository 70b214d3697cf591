/*
 * Uncaught-exception handler that logs the throwable and reports device info for the app. It then
 * passes the crash to the previous default handler when one was supplied.
 */
package com.synerix.android.screen.recorder.ui.base

import com.synerix.android.lib.recorder.util.DeviceInfoReporter
import com.synerix.android.recorder.base.AppLogger

class CrashHandler(
    val app: App,
    val defaultHandler: Thread.UncaughtExceptionHandler?
) : Thread.UncaughtExceptionHandler {

    override fun uncaughtException(t: Thread, e: Throwable) {
        AppLogger.logErrorWithThrowable("Recorder_APP", { "catch exception" }, e)
        DeviceInfoReporter.reportDeviceInfo(app)
        defaultHandler?.uncaughtException(t, e)
    }
}
