/*
 * Fills an event bundle for deleting one video from the result screen.
 */
package com.synerix.android.lib.recorder.ui.glance

import android.os.Bundle

internal object BaseVideoGlanceActivityDeleteVideoClosure : (Bundle) -> Unit {

    override fun invoke(b: Bundle) {
        b.putInt("num", 1)
        b.putString("from", "result")
    }
}
