/*
 * Parameter filler passed to EventTracker.onEvent that tags the bundle with type=on.
 */
package com.synerix.android.screen.recorder.ui.main

import android.os.Bundle

object FaceCamOnEvent : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        bundle.putString("type", "on")
    }
}
