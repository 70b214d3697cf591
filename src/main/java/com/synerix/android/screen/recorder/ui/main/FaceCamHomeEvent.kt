/*
 * Parameter filler passed to EventTracker.onEvent that tags the bundle with from=home.
 */
package com.synerix.android.screen.recorder.ui.main

import android.os.Bundle

object FaceCamHomeEvent : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        bundle.putString("from", "home")
    }
}
