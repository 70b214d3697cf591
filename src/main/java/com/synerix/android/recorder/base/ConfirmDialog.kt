/*
 * Confirmation DialogFragment whose text depends on from: "save_edit" shows a discard prompt,
 * "trash" shows a permanent-delete prompt, and any other value formats the delete prompt with
 * type. Callbacks are plain properties set by the caller, so they are not restored when the
 * fragment is recreated.
 */
package com.synerix.android.recorder.base

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

class ConfirmDialog : DialogFragment() {
    var type: String = "video"
    var from: String? = null
    var onConfirm: (() -> Unit)? = null
    var cancelAction: (() -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val message = when (from) {
            "save_edit" -> getString(R.string.confirm_dialog_discard_msg)
            "trash" -> getString(R.string.confirm_dialog_delete_forever_msg)
            else -> getString(R.string.confirm_dialog_delete_msg, type)
        }
        // Only "save_edit" changes the positive button to discard; every other source uses delete.
        val positive = if (from == "save_edit") R.string.confirm_dialog_discard else R.string.confirm_dialog_delete
        return AlertDialog.Builder(requireContext())
            .setMessage(message)
            .setPositiveButton(positive) { _, _ -> onConfirm?.invoke() }
            .setNegativeButton(android.R.string.cancel) { _, _ -> cancelAction?.invoke() }
            .create()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A fragment restored from saved state without onConfirm is dismissed at once, so a dialog
        // whose confirm would do nothing is not shown.
        if (savedInstanceState != null && onConfirm == null) {
            dismissAllowingStateLoss()
        }
    }
}
