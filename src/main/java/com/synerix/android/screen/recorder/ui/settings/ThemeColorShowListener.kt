/*
 * Colours the picker dialog's cancel button with the theme colour once the dialog is shown.
 */
package com.synerix.android.screen.recorder.ui.settings

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

class ThemeColorShowListener(
    val dialog: AlertDialog,
    val storagePickerDialog: StoragePickerDialog
) : DialogInterface.OnShowListener {

    override fun onShow(dialog: DialogInterface?) {
        // Uses the stored dialog rather than the parameter. AlertDialog creates its buttons only
        // when shown.
        this.dialog.getButton(DialogInterface.BUTTON_NEGATIVE).apply {
            setTextColor(ContextCompat.getColor(storagePickerDialog.context, R.color.themeColor))
        }
    }
}
