/*
 * Finishes the given activity when the dialog is dismissed, skipping an activity that is already
 * finishing.
 */
package com.synerix.android.screen.recorder.ui.settings

import android.content.DialogInterface

class FinishOnDismissListener(
    val activity: VideoResolutionActivity
) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        if (!activity.isFinishing) {
            // Any exception thrown by finish() is discarded.
            runCatching {
                activity.finish()
            }
        }
    }
}
