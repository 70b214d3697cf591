/*
 * When the retry button is clicked, clears the shared dismiss action before dismissing, so
 * DismissListener finds null and skips dismissAction. It then runs tryAgain and logs the retry
 * event.
 */
package com.synerix.android.screen.recorder.util

import analytics.EventTracker
import android.content.DialogInterface
import java.util.concurrent.atomic.AtomicReference

class RetryClickListener(
    private val localDismissAction: AtomicReference<(() -> Unit)?>,
    private val tryAgain: () -> Unit,
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        localDismissAction.set(null)
        dialog.dismiss()
        tryAgain()
        EventTracker.logEvent("r_2_6_1camera_auth_reconfirm_retry")
    }
}
