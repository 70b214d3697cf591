/*
 * Fills an event bundle with type "on"; 1x2 writes "off".
 */
package com.synerix.android.screen.recorder.ui.main

import android.os.Bundle

object VideosFragmentInitMicClosure1x3 : (Bundle) -> Unit {

    override fun invoke(bundle: Bundle) {
        bundle.putString("type", "on")
    }
}
