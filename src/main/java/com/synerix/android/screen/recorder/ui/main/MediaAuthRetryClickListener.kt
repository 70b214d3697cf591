/*
 * Retry button of the media access dialog: dismisses the dialog, logs the retry event, then asks
 * the activity again for media access permissions, passing null.
 */
package com.synerix.android.screen.recorder.ui.main

import android.content.DialogInterface
import analytics.EventTracker

class MediaAuthRetryClickListener(private val activity: MainActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        EventTracker.logEvent("r_2_3_2media_auth_reconfirm_retry")
        activity.requestMediaAccessPermissions(null)
    }
}
