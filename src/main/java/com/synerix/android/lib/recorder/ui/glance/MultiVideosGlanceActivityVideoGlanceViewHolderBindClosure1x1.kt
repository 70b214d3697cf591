/*
 * Puts ScreenRecorder.projectionTag into a Bundle under "from", the parameter the result-show
 * event sends.
 */
package com.synerix.android.lib.recorder.ui.glance

import android.os.Bundle
import app.recorder.ScreenRecorder

internal object MultiVideosGlanceActivityVideoGlanceViewHolderBindClosure1x1 : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        bundle.putString("from", ScreenRecorder.projectionTag)
    }
}
