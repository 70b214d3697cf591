/*
 * Shows a cancelable dialog that explains the floating-window permission. Its confirm button runs
 * the caller's permission action and then dismisses the dialog. Its cancel button is handled by
 * ShareOrDismissClickListener. Nothing is shown when the activity is finishing.
 */
package com.synerix.android.recorder.base

import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import com.synerix.android.lib.media.editor.ui.ShareOrDismissClickListener
import databinding.FloatPermissionDialogBinding
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

fun showFloatWindowPermissionDialog(context: FragmentActivity, doPermission: () -> Unit) {

    // A null activity counts as finishing, so check() returns true in both cases.
    fun FragmentActivity?.check() = this?.isFinishing ?: true

    if (context.check()) {
        return
    }
    val binding = DataBindingUtil.inflate<FloatPermissionDialogBinding>(
        LayoutInflater.from(context),
        R.layout.dialog_float_window_permission_desc,
        null,
        false
    )
    val dialog = AlertDialog.Builder(context).apply {
        setView(binding.root)
    }.create()
    dialog.show()
    dialog.setCancelable(true)
    dialog.setCanceledOnTouchOutside(true)
    binding.confirmButton.setOnClickListener(PermissionConfirmListener(doPermission, dialog))
    binding.cancelButton.setOnClickListener(ShareOrDismissClickListener(dialog, 1))
}
