/*
 * Handles the decline button of the bug-hunter VIP prompt: it dismisses the prompt, logs the
 * refusal with the wrapper, and finishes the host activity only when willFinish is set and the
 * context is an Activity.
 */
package com.synerix.android.recorder.base

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.appcompat.app.AlertDialog
import analytics.EventTracker

class VipDeclineListener(
    private val dialog: AlertDialog,
    private val context: Context,
    private val bugHunterWrapper: BugHunterWrapper
) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()

        EventTracker.logEvent(
            "bug_hunter_fix_vip_no",
            BugHunterHelperShowActivityDescriptionDialogClosure4x1(bugHunterWrapper)
        )

        if (bugHunterWrapper.willFinish) {
            (context as? Activity)?.finish()
        }
    }
}
