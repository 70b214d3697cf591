/*
 * Dismiss listener that finishes the given activity when the dialog closes, but only if the flag
 * is set and the activity is not already finishing.
 */
package com.synerix.android.recorder.base

import android.app.Activity
import android.content.DialogInterface

class FinishOnDismissListener(
    private val finishOnDismiss: Boolean,
    private val activity: Activity,
) : DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface?) {
        if (finishOnDismiss) {
            activity.let {
                if (!it.isFinishing) {
                    it.finish()
                }
            }
        }
    }
}
