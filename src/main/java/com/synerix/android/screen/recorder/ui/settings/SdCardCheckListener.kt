/*
 * Reacts to the SD-card radio button in the save-location picker by closing the picker. If the
 * button became checked, it then shows a warning dialog. Confirming the warning hands over to
 * SdCardConfirmListener, which stores the choice; cancelling leaves the preference unchanged.
 */
package com.synerix.android.screen.recorder.ui.settings

import android.widget.CompoundButton
import androidx.appcompat.app.AlertDialog
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

class SdCardCheckListener(
    val dialog: AlertDialog,
    val storagePickerDialog: StoragePickerDialog
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(
        buttonView: CompoundButton?,
        isChecked: Boolean
    ) {
        // The picker closes even when the button is unchecked, but in that case no warning or
        // preference change follows.
        dialog.dismiss()
        if (isChecked) {
            AlertDialog.Builder(storagePickerDialog.context).apply {
                setTitle(R.string.vidma_warning)
                setMessage(R.string.vidma_sd_card_tip)
                setPositiveButton(
                    R.string.vidma_confirm,
                    SdCardConfirmListener(storagePickerDialog)
                )
                setNegativeButton(
                    R.string.cancel,
                    SettingsNegativeDismissListener()
                )
            }.create().apply {
                setOnShowListener(
                    WarningDialogColorListener(
                        this,
                        storagePickerDialog
                    )
                )
                show()
            }
        }
    }
}
