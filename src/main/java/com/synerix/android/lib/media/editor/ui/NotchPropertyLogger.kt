/*
 * Receives notch details and writes them to the Android info log under the ImageEditActivity tag
 * when AppLogger.isLoggable(4) holds. The same message also goes to L.d when
 * AppLogger.debugEnabled is set. The property is used only in the string, so a null value is
 * logged as "null".
 */
package com.synerix.android.lib.media.editor.ui

import android.util.Log
import com.synerix.android.recorder.base.AppLogger
import com.synerix.android.recorder.log.L
import notchinfo.NotchProperty
import notchinfo.NotchPropertyCallback

class NotchPropertyLogger : NotchPropertyCallback {

    override fun onNotchProperty(notchProperty: NotchProperty?) {
        if (AppLogger.isLoggable(4)) {
            val message = "method->onNotchPropertyCallback notchProperty: $notchProperty"
            Log.i(TAG, message)
            if (AppLogger.debugEnabled) {
                L.d(TAG, message)
            }
        }
    }

    companion object {
       private const val TAG = "ImageEditActivity"
    }

}
