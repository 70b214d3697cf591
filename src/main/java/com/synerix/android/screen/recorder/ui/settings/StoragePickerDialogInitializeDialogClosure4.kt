/*
 * Reads the total and free space of the movies directory and of the external media directory. It
 * then either fills the storage picker's size labels and usage bars or dismisses the dialog. The
 * class is a suspend function value taking a CoroutineScope, so a caller can run it as a coroutine
 * block. The size queries run on whatever dispatcher that coroutine uses. Only the view updates
 * and the dismiss are moved to Dispatchers.Main.immediate.
 */
package com.synerix.android.screen.recorder.ui.settings

import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.storage.FileUtils2

internal class StoragePickerDialogInitializeDialogClosure4(
    private val storagePickerDialog: StoragePickerDialog,
    private val dialog: AlertDialog,
    private val tvInternalTotalStorage: TextView,
    private val tvSdcardTotalStorage: TextView,
    private val tvInternalUsedStorage: TextView,
    private val tvSdcardUsedStorage: TextView,
    private val pbInternalStorage: ProgressBar,
    private val pbSdcardStorage: ProgressBar
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val internalDir = FileUtils2.getMoviesDir(storagePickerDialog.context)

        val internalTotalStorage = FileUtils2.getTotalStorage(internalDir)
        val internalAvailableStorage = FileUtils2.getAvailableStorage(internalDir)

        val externalMediaDir = FileUtils2.getExternalMediaDir(storagePickerDialog.context)

        // -1 marks a missing external media directory, so a null directory fails the
        // positive-total check below and leads to dismissal.
        var sdcardTotalStorage = -1L
        var sdcardAvailableStorage = -1L
        if (externalMediaDir != null) {
            sdcardTotalStorage = FileUtils2.getTotalStorage(externalMediaDir)
            sdcardAvailableStorage = FileUtils2.getAvailableStorage(externalMediaDir)
        }

        // Without a usable internal and sdcard storage there is nothing to pick, so the dialog closes
        if (internalTotalStorage > 0 && sdcardTotalStorage > 0) {
            // Used space is turned into a percentage in float before truncating to Int. For
            // example, total 64000 with 16000 available gives 48000 × 100 / 64000 = 75.
            val sdcardStoragePercent =
                (((sdcardTotalStorage - sdcardAvailableStorage) * 100.0f / sdcardTotalStorage).toInt())
            val internalStoragePercent =
                (((internalTotalStorage - internalAvailableStorage) * 100.0f / internalTotalStorage).toInt())
            // Views must be touched on the main thread. The immediate dispatcher skips a
            // re-dispatch when the code is already there.
            withContext(Dispatchers.Main.immediate) {
                tvInternalTotalStorage.text = storagePickerDialog.formatSize(internalTotalStorage)
                tvSdcardTotalStorage.text = storagePickerDialog.formatSize(sdcardTotalStorage)
                // Used size is total minus available, formatted by the dialog's own formatSize.
                tvInternalUsedStorage.text = storagePickerDialog.formatSize(internalTotalStorage - internalAvailableStorage)
                tvSdcardUsedStorage.text = storagePickerDialog.formatSize(sdcardTotalStorage - sdcardAvailableStorage)
                pbInternalStorage.progress = internalStoragePercent
                pbSdcardStorage.progress = sdcardStoragePercent
            }
        } else {
            withContext(Dispatchers.Main.immediate) {
                dialog.dismiss()
            }
        }
    }
}
