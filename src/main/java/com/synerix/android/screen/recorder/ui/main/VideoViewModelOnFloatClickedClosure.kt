/*
 * Puts "on" under the `type` key of the supplied bundle.
 */
package com.synerix.android.screen.recorder.ui.main

import android.os.Bundle

internal object VideoViewModelOnFloatClickedClosure : Function1<Bundle, Unit> {
    override fun invoke(params: Bundle) {
        params.putString("type", "on")
    }
}
