/*
 * Handles acceptance of the bug-hunter VIP prompt. It closes that prompt, logs the acceptance and
 * opens a second dialog that asks to send the video. That dialog's buttons get
 * SendVideoConfirmListener and SendVideoDeclineListener, both sharing the same wrapper.
 */
package com.synerix.android.recorder.base

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import binding.ErrorActivityBinding
import analytics.EventTracker
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

class SendVideoPromptListener(
    private val dialog: AlertDialog,
    private val context: Context,
    private val bugHunterWrapper: BugHunterWrapper
) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
        EventTracker.logEvent(
            "bug_hunter_fix_vip_yes",
            BugHunterHelperShowActivityDescriptionDialogClosure3x1(bugHunterWrapper)
        )
        // Reuses the error screen layout as the dialog body, with its icon hidden and its text and
        // both buttons relabelled.
        val sendDialogBinding = DataBindingUtil.inflate<ErrorActivityBinding>(
            LayoutInflater.from(context),
            R.layout.activity_recorder_error,
            null,
            false
        )
        val btSure = sendDialogBinding.actionView
        val btLater = sendDialogBinding.cancelView
        sendDialogBinding.apply {
            iconView.isVisible = false
            descriptionView.setText(R.string.vidma_bug_hunter_send_video_desc)
            btLater.setText(R.string.vidma_maybe_later)
            btSure.setText(R.string.vidma_sure)
        }
        val sendDialog = AlertDialog.Builder(context).apply {
            // Not cancelable, so back or an outside tap cannot close it; the user must press one
            // of the two buttons, and each one dismisses it.
            setCancelable(false)
            setView(sendDialogBinding.root)
        }.create()
        sendDialog.show()
        // Both listeners get sendDialog rather than the prompt dismissed above, so each closes the
        // dialog it belongs to.
        btSure.setOnClickListener(
            SendVideoConfirmListener(
                sendDialog,
                context,
                bugHunterWrapper
            )
        )
        btLater.setOnClickListener(
            SendVideoDeclineListener(
                sendDialog,
                context,
                bugHunterWrapper
            )
        )
        // Logged after show(), so the event is recorded once the dialog is displayed.
        EventTracker.logEvent(
            "bug_hunter_fix_upload_show",
            BugHunterHelperShowSendVideoDialogClosure3(bugHunterWrapper)
        )
    }
}
