/*
 * Confirms the SD-card warning by storing false for internal storage and closing the warning. It
 * then tells the picker's callback that the location changed.
 */
package com.synerix.android.screen.recorder.ui.settings

import android.content.DialogInterface
import com.synerix.android.recorder.base.app.AppPrefs

class SdCardConfirmListener(
    val storagePickerDialog: StoragePickerDialog
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        AppPrefs.setInternalStorage(false)
        dialog?.dismiss()
        storagePickerDialog.callback.onStorageChanged()
    }
}
