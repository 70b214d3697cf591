/*
 * Fills an event bundle with type "off"; 1x3 writes "on".
 */
package com.synerix.android.screen.recorder.ui.main

import android.os.Bundle

object VideosFragmentInitMicClosure1x2 : (Bundle) -> Unit {

    override fun invoke(bundle: Bundle) {
        bundle.putString("type", "off")
    }
}
