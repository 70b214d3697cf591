/*
 * Writes a MediaRecorder error report into the given Bundle: source, error code and device
 * description.
 */
package com.synerix.android.lib.recorder.core

import android.os.Build
import android.os.Bundle

internal class MediaRecorderEngineInitMediaRecorderListenerClosure1x3(private val what: Int) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        bundle.putString("from", "mediaRecorder-on-error")
        // The code is prefixed, so what = 100 stores "what:100"; the device text joins brand,
        // model and SDK level.
        bundle.putString("error_code", "what:$what")
        bundle.putString(
            "mobile_info",
            "${Build.BRAND}_${Build.MODEL}_${Build.VERSION.SDK_INT}"
        )
    }
}
