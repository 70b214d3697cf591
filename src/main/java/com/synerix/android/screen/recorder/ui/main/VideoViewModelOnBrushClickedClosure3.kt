/*
 * Sets the bundle's `type` entry to "close"; no other keys are written.
 */
package com.synerix.android.screen.recorder.ui.main

import android.os.Bundle

internal object VideoViewModelOnBrushClickedClosure3 : Function1<Bundle, Unit> {
    override fun invoke(params: Bundle) {
        params.putString("type", "close")
    }
}
