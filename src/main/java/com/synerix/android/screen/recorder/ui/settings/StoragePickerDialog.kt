/*
 * Builds and immediately shows the save-location dialog from its constructor, offering internal
 * storage or the app's external media directory. The radio buttons start from the stored
 * preference. Their listeners write the choice and call callback, while the SD option first passes
 * through a warning dialog. After the dialog is shown, a coroutine on the Default dispatcher
 * receives the dialog along with the views for totals, used space and progress. formatSize turns
 * kilobyte counts into labels.
 */
package com.synerix.android.screen.recorder.ui.settings

import android.content.Context
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.storage.FileUtils2
import com.synerix.android.recorder.base.MediaDirectories
import com.synerix.android.recorder.base.app.AppPrefs
import com.synerix.android.screen.recorder.ui.view.SaveLocationListPreference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

class StoragePickerDialog(
    val context: Context,
    listener: StorageChangeCallback
) {
    /**
     * Exposed so that the check listeners and SdCardConfirmListener can report a changed location.
     */
    val callback: StorageChangeCallback = listener

    init {
        val dialogView: View = LayoutInflater.from(context)
            .inflate(R.layout.layout_dialog_storage_picker, null)
        val internalTVPath = dialogView.findViewById<TextView>(R.id.tvInternalPath)
        val sdTVPath = dialogView.findViewById<TextView>(R.id.tvSdcardPath)
        val internalRadioButton = dialogView.findViewById<RadioButton>(R.id.rbInternalStorage)
        val sdRadioButton = dialogView.findViewById<RadioButton>(R.id.rbSdcardStorage)
        val internalStorageProgress =
            dialogView.findViewById<ProgressBar>(R.id.pbInternalStorage)
        val sdStorageProgress = dialogView.findViewById<ProgressBar>(R.id.pbSdcardStorage)
        val internalUsedTextView =
            dialogView.findViewById<TextView>(R.id.tvInternalUsedStorage)
        val internalTotalTextView =
            dialogView.findViewById<TextView>(R.id.tvInternalTotalStorage)
        val sdUsedTextView =
            dialogView.findViewById<TextView>(R.id.tvSdcardUsedStorage)
        val sdTotalTextView =
            dialogView.findViewById<TextView>(R.id.tvSdcardTotalStorage)

        // Both paths append the same folder name to their base directory. The internal path is
        // based on the public directory named by MediaDirectories.
        val scrPath: String = Environment.getExternalStoragePublicDirectory(
            MediaDirectories.moviesDirectory
        ).absolutePath + "/screenRecorder0"
        internalTVPath.text = scrPath

        val sdPath: String =
            FileUtils2.getExternalMediaDir(context)!!.absolutePath + "/screenRecorder0"
        sdTVPath.text = sdPath

        // The checked states are set before any listener is attached, so this initial selection
        // neither writes the preference nor dismisses the dialog.
        if (AppPrefs.getInternalStorage()) {
            internalRadioButton.isChecked = true
            sdRadioButton.isChecked = false
        } else {
            internalRadioButton.isChecked = false
            sdRadioButton.isChecked = true
        }

        // Only a cancel button is added; choosing a radio button is what closes the dialog.
        val dialog = AlertDialog.Builder(context).apply {
            setTitle(R.string.save_location)
            setView(dialogView)
            setNegativeButton(R.string.cancel, SettingsPlainDismissListener())
        }.create().apply {
            setOnShowListener(ThemeColorShowListener(this, this@StoragePickerDialog))
            internalRadioButton.setOnCheckedChangeListener(
                InternalStorageCheckListener(
                    this,
                    this@StoragePickerDialog
                )
            )
            sdRadioButton.setOnCheckedChangeListener(
                SdCardCheckListener(
                    this,
                    this@StoragePickerDialog
                )
            )
            // The usage coroutine is launched only after show(), so the storage figures fill in
            // once the dialog is already visible.
            show()
        }

        //初始化用量信息
        GlobalScope.launch(
            Dispatchers.Default,
            block = StoragePickerDialogInitializeDialogClosure4(
                this,
                dialog,
                internalTotalTextView,
                sdTotalTextView,
                internalUsedTextView,
                sdUsedTextView,
                internalStorageProgress,
                sdStorageProgress
            )
        )
    }

    // Sizes above 1048576 are shown in GB, the rest in MB
    internal fun formatSize(size: Long): String {
        // For example, 2097152 gives "2.0 GB" and 512000 gives "500.0 MB". The decimal separator
        // follows the default locale.
        return if (size > 1048576L) {
            String.format("%.1f GB", size / 1024.0f / 1024)
        } else {
            String.format("%.1f MB", size / 1024.0f)
        }
    }
}
