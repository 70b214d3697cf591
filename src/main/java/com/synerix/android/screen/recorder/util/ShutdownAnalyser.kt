/*
 * Starts a HandlerThread on construction and binds a Handler to its looper.
 */
package com.synerix.android.screen.recorder.util

import android.os.Handler
import android.os.HandlerThread

class ShutdownAnalyser {

    val thread = HandlerThread("ShutdownAnalyseThread").also {
        it.start()
    }
    val handler = Handler(thread.looper)

}
