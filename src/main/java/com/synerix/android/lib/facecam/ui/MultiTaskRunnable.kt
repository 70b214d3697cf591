/*
 * Runs one of two jobs picked by type. A type of 0 updates a float window's layout. Any other
 * value checks whether the activity's window has a notch and stores the result. The target must
 * match the type, or the cast throws ClassCastException.
 */
package com.synerix.android.lib.facecam.ui

import com.synerix.android.recorder.base.app.AppPrefs
import com.synerix.android.screen.recorder.ui.main.MainActivity
import notch.NotchHelper
import settings.AppSettings

class MultiTaskRunnable(private val target: Any, private val type: Int) : Runnable {

    override fun run() {
        when (type) {
            0 -> {
                val tar = target as FaceCamFloatWindow
                tar.updateViewLayout()
            }
            else -> {
                val tar = target as MainActivity
                val appSettings = AppSettings
                if (appSettings.notchMode == -1) {
                    val detector = NotchHelper
                    val window = tar.window
                    var res = 0
                    val hasNotch = detector.hasNotch(window)
                    // A null result leaves res at 0, which is then saved as if there were no
                    // notch.
                    if (hasNotch != null) {
                        res = if (hasNotch) 1 else 0
                    }
                    if (res == 0 || res == 1) {
                        AppPrefs.saveInt("notch_status", res)
                        appSettings.notchMode = res
                    }
                }
            }
        }
    }

}
