/*
 * Fills the bundle with a count of 1 and the source "notification" for a deleted video.
 */
package com.synerix.android.lib.recorder.ui.controller.notification

import android.os.Bundle

internal object MediaFileNotificationHandlerDeleteVideoClosure : (Bundle) -> Unit {
    override fun invoke(params: Bundle) {
        params.putInt("num", 1)
        params.putString("from", "notification")
    }
}
