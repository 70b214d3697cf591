/*
 * Handles the internal-storage radio button in the save-location picker. It stores the new checked
 * state, notifies the picker's callback, then closes the picker dialog.
 */
package com.synerix.android.screen.recorder.ui.settings

import android.widget.CompoundButton
import androidx.appcompat.app.AlertDialog
import com.synerix.android.recorder.base.app.AppPrefs

class InternalStorageCheckListener(
    val dialog: AlertDialog,
    val storagePickerDialog: StoragePickerDialog
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(
        buttonView: CompoundButton?,
        isChecked: Boolean
    ) {
        // Runs on unchecking too, so false can be stored here.
        AppPrefs.setInternalStorage(isChecked)
        storagePickerDialog.callback.onStorageChanged()
        dialog.dismiss()
    }
}
